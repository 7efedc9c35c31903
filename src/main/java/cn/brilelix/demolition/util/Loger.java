/*
 * Debug and error logging helpers that prefix each message with the caller's file and line. Every
 * public method first finds the calling frame through getTargetStackTraceElement, logs
 * "(File.java:line)" as its own entry, then logs the values; if no caller frame is found, nothing
 * is logged. The d methods stop early when the static debug flag is false, while the e methods
 * ignore it. Varargs and Bundle values are joined with the shared spacing string, and the trailing
 * separator is cut off.
 */
package cn.brilelix.demolition.util;

import android.os.Bundle;
import android.util.Log;

import java.util.Collection;

/**
 * @Description: Log日志工具类
 */

public class Loger {

    // 获取类名
    private static final String TAG = Loger.class.getName();
    // 是否打印日志
    private static boolean debug = true;
    // 多个Obj通过spacing而形成一个字串
    private static String spacing = ",";

    public static void d(Object... obj) {
        // 判断是否要打印
        if (!debug)
            return;
        // 获取到调用者的栈帧
        StackTraceElement caller = getTargetStackTraceElement();
        if (caller == null)
            return;
        // 打印所属的是哪个文件，行数是哪一行
        Log.d(TAG, "(" + caller.getFileName() + ":"
                + caller.getLineNumber() + ")");

        // 通过可变参数，检测到值后用逗号进行分隔
        StringBuilder sb = new StringBuilder();
        // Example: d("a", null, 3) builds "a,null,3," and the delete below trims it to "a,null,3".
        for (Object o : obj) {
            if (o != null) {
                sb.append(o.toString());
            } else {
                sb.append("null");
            }
            sb.append(spacing);
        }
        // With no arguments the builder stays empty, so only the location line is logged; the
        // length check keeps the delete from reaching a negative index.
        if (sb.length() > 0) {
            sb.delete(sb.length() - spacing.length(), sb.length());
            String msg = sb.toString();
            Log.d(TAG, msg);
        }

    }

    /**
     * A single String picks this overload over the varargs one; it delegates to d(String, Object)
     * with the class-name tag, which adds a second Loger frame that the caller search skips past.
     */
    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, Object obj) {
        // 判断是否要打印
        if (!debug)
            return;
        // 获取到调用者的栈帧
        StackTraceElement caller = getTargetStackTraceElement();
        if (caller == null)
            return;
        // 打印所属的是哪个文件，行数是哪一行
        Log.d(tag, "(" + caller.getFileName() + ":"
                + caller.getLineNumber() + ")");
        if (obj != null) {
            Log.d(tag, obj.toString());
        } else {
            Log.d(tag, "null");
        }
    }

    /**
     * Logs each element as its own entry after the location line; a null collection logs nothing,
     * and an empty one logs a fixed note.
     */
    public static void d(Collection coll) {
        // 判断是否要打印
        if (!debug)
            return;
        if (coll == null)
            return;
        // 获取到调用者的栈帧
        StackTraceElement caller = getTargetStackTraceElement();
        if (caller == null)
            return;
        // 打印所属的是哪个文件，行数是哪一行
        Log.d(TAG, "(" + caller.getFileName() + ":"
                + caller.getLineNumber() + ")");
        for (Object o : coll) {
            if (o != null) {
                Log.d(TAG, o.toString());
            } else {
                Log.d(TAG, "null");
            }
        }
        if (coll.isEmpty()) {
            Log.d(TAG, "collection is empty");
        }
    }

    /**
     * Produces one entry such as bundle---->>>{a=1,b= null}, with keys in the order keySet
     * returns.
     */
    public static void d(Bundle bundle) {
        // 判断是否要打印
        if (!debug)
            return;
        if (bundle == null)
            return;
        // 获取到调用者的栈帧
        StackTraceElement caller = getTargetStackTraceElement();
        if (caller == null)
            return;
        // 打印所属的是哪个文件，行数是哪一行
        Log.d(TAG, "(" + caller.getFileName() + ":"
                + caller.getLineNumber() + ")");
        // 将bundle投入到StringBuilder中，然后通过spacing分割开
        StringBuilder sb = new StringBuilder();
        String objName = "bundle";
        sb.append(objName + ("---->>>"));
        sb.append("{");
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value != null) {
                sb.append(key + "=" + value);

            } else {
                sb.append(key + "= null");
            }
            sb.append(spacing);
        }
        // Trimming only when keys were appended keeps the delete from removing the "{" of an empty
        // bundle.
        if (!bundle.isEmpty()) {
            sb.delete(sb.length() - spacing.length(), sb.length());
            String msg = sb.append("}").toString();
            Log.d(TAG, msg);
        }
        if (bundle.isEmpty()) {
            Log.d(TAG, "bundle is empty");
        }

    }

    /**
     * Same output as d(Object...) but at error level, and logged regardless of the debug flag.
     */
    public static void e(Object... obj) {
        // 获取到调用者的栈帧
        StackTraceElement caller = getTargetStackTraceElement();
        if (caller == null)
            return;
        // 打印所属的是哪个文件，行数是哪一行
        Log.e(TAG, "(" + caller.getFileName() + ":"
                + caller.getLineNumber() + ")");

        // 通过可变参数，检测到值后用逗号进行分隔
        StringBuilder sb = new StringBuilder();
        for (Object o : obj) {
            if (o != null) {
                sb.append(o.toString());
            } else {
                sb.append("null");
            }
            sb.append(spacing);
        }
        if (sb.length() > 0) {
            sb.delete(sb.length() - spacing.length(), sb.length());
            String msg = sb.toString();
            Log.e(TAG, msg);
        }

    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, Object obj) {
        // 获取到调用者的栈帧
        StackTraceElement caller = getTargetStackTraceElement();
        if (caller == null)
            return;
        // 打印所属的是哪个文件，行数是哪一行
        Log.e(tag, "(" + caller.getFileName() + ":"
                + caller.getLineNumber() + ")");
        if (obj != null) {
            Log.e(tag, obj.toString());
        } else {
            Log.e(tag, "null");
        }
    }

    // 在调用栈中找到Loger自身栈帧之后的第一个非Loger栈帧，即调用者
    private static StackTraceElement getTargetStackTraceElement() {
        // find the target invoked method
        StackTraceElement result = null;
        // Frames before the first Loger frame are skipped; shouldTrace turns true on a Loger frame
        // and stays true across consecutive Loger frames (as when d(String) calls d(String,
        // Object)), so the first non-Loger frame after them is the caller. Returns null if no such
        // frame exists.
        StackTraceElement[] stackTraces = Thread.currentThread()
                .getStackTrace();
        boolean shouldTrace = false;
        for (StackTraceElement stackTraceElement : stackTraces) {
            boolean isLogMethod = stackTraceElement.getClassName().equals(
                    Loger.class.getName());
            if (shouldTrace && !isLogMethod) {
                result = stackTraceElement;
                break;
            }
            shouldTrace = isLogMethod;
        }
        return result;
    }
}
