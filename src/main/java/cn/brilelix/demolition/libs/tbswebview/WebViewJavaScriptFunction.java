/*
 * One-method callback interface that hands its implementer a single String tag.
 */
package cn.brilelix.demolition.libs.tbswebview;

public interface WebViewJavaScriptFunction {

		public void onJsFunctionCalled(String tag);

}
