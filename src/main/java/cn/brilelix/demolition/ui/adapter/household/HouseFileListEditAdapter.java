/*
 * Lists attached files for editing, each row showing a file name, an icon picked from the file
 * extension or a thumbnail, and a delete button. onBindViewHolder fills a row from the
 * ProjectFileModel at the position, and the delete button hands that position to the
 * DelActionListener given to the constructor; the adapter itself removes nothing from its list.
 */
package cn.brilelix.demolition.ui.adapter.household;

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

public class HouseFileListEditAdapter extends BaseAdapter {
    /**
     * Receives the row index when a delete button is clicked; it is set once in the constructor.
     */
    private DelActionListener mDelActionListener;

    public HouseFileListEditAdapter(Context cxt, List list, DelActionListener listener) {
        super(cxt, list);
        mDelActionListener = listener;
    }

    /**
     * Caches the icon, name and delete-button views so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView fileImg;//显示图片
        TextView fileName;//文件名称
        View btnDelete;//删除按钮

        public ViewHolder(View view) {
            super(view);
            fileImg = (SimpleDraweeView) view.findViewById(R.id.fileImg);
            fileName = (TextView) view.findViewById(R.id.fileName);
            btnDelete = view.findViewById(R.id.btnDelete);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses adapter_file_list_delete, whatever the view type.
        return new HouseFileListEditAdapter.ViewHolder(inflateViewLayout(parent, R.layout.adapter_file_list_delete));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position){
        super.onBindViewHolder(holder, position);
        // The list must hold ProjectFileModel elements or this cast throws ClassCastException.
        final ProjectFileModel model = (ProjectFileModel) mList.get(position);
        holder.itemView.setBackgroundResource(R.drawable.shape_oval_white);
        final ViewHolder viewHolder = (ViewHolder) holder;
        // With an empty name the old text is cleared, so a recycled row shows no previous name.
        if (StringUtil.isNotEmpty(model.getFile_Name()))
            viewHolder.fileName.setText(model.getFile_Name());
        else
            viewHolder.fileName.setText("");
        // The checks use contains, in order, so an extension like "xlsx" matches "xls" and "docx"
        // is covered by "doc". A null extension throws. An unknown extension with no thumbnail
        // shows no icon.
        if (model.getFile_Ext().contains("rar"))
            viewHolder.fileImg.setImageResource(R.mipmap.icon_rar);
        else if (model.getFile_Ext().contains("zip"))
            viewHolder.fileImg.setImageResource(R.mipmap.icon_zip);
        else if (model.getFile_Ext().contains("docx") || model.getFile_Ext().contains("doc"))
            viewHolder.fileImg.setImageResource(R.mipmap.icon_word);
        else if (model.getFile_Ext().contains("xls"))
            viewHolder.fileImg.setImageResource(R.mipmap.icon_excel);
        else if (model.getFile_Ext().contains("pdf"))
            viewHolder.fileImg.setImageResource(R.mipmap.icon_pdf);
        else if (StringUtil.isNotEmpty(model.getFile_Smallpic()))
            showPic(model.getFile_Smallpic(), viewHolder.fileImg);
        else
            viewHolder.fileImg.setImageURI((String) null);

        //删除监听
        viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the value captured when this row was last bound; the click
                // listener is replaced on every bind, so a recycled row reports its new position.
                mDelActionListener.onDelActionListener(position);
            }
        });
    }
}
