/*
 * Shows project files as rows from the adapter_file_list layout: a name and an icon or thumbnail
 * for each ProjectFileModel in the base adapter's list. The icon depends on substring checks
 * against the file extension, in a fixed order. A preview picture is loaded only when no known
 * document type matches.
 */
package cn.brilelix.demolition.ui.adapter.project;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.project.ProjectFileModel;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;
import cn.brilelix.demolition.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ProjectFileListAdapter extends BaseAdapter {

    public ProjectFileListAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(inflateViewLayout(viewGroup, R.layout.adapter_file_list));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The cast needs every element of mList to be a ProjectFileModel.
        ProjectFileModel item = (ProjectFileModel) mList.get(position);
        holder.itemView.setBackgroundResource(R.drawable.shape_oval_white);
        if (StringUtil.isNotEmpty(item.getFile_Name())){
            ((ViewHolder)holder).fileName.setText(item.getFile_Name());
        }else{
            ((ViewHolder)holder).fileName.setText("");
        }
        // getFile_Ext must be non-null, because contains is called on it directly. The checks are
        // substring matches taken in order, and the first hit wins: "xlsx" contains "xls" and gets
        // the Excel icon, and "docx" already matches "doc". An extension containing both "rar" and
        // "zip" gets the rar icon.
        if (item.getFile_Ext().contains("rar")){
            ((ViewHolder)holder).fileImg.setImageResource(R.mipmap.icon_rar);
        }else if (item.getFile_Ext().contains("zip")){
            ((ViewHolder)holder).fileImg.setImageResource(R.mipmap.icon_zip);
        }else if (item.getFile_Ext().contains("docx") || item.getFile_Ext().contains("doc")){
            ((ViewHolder)holder).fileImg.setImageResource(R.mipmap.icon_word);
        }else if (item.getFile_Ext().contains("xls")){
            ((ViewHolder)holder).fileImg.setImageResource(R.mipmap.icon_excel);
        }else if (item.getFile_Ext().contains("pdf")){
            ((ViewHolder)holder).fileImg.setImageResource(R.mipmap.icon_pdf);
        }else if (StringUtil.isNotEmpty(item.getFile_Smallpic())){
            // Reached only when the extension matched none of the document types above and a small
            // picture path exists. showPic from BaseAdapter loads it into the drawee view.
            showPic(item.getFile_Smallpic(),((ViewHolder) holder).fileImg);
        }else{
            ((ViewHolder)holder).fileImg.setImageURI((String) null);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView fileImg;
        TextView fileName;
        /**
         * Looks up the image and name views once for each inflated row.
         */
        public ViewHolder(View view) {
            super(view);
            this.fileImg = (SimpleDraweeView)view.findViewById(R.id.fileImg);
            this.fileName = (TextView) view.findViewById(R.id.fileName);
        }
    }
}
