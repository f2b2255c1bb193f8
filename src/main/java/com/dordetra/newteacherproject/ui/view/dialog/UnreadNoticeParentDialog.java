package com.dordetra.newteacherproject.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dordetra.newteacherproject.R;

/**
 * Lists a child's parents so one can be called. The rows come from the adapter listener's adapter,
 * taken again each time a listener is set; a row tap goes to the item click listener.
 */
public class UnreadNoticeParentDialog extends Dialog {

    private ListView listView;
    private DialogItemClickListener clickListener;

    public UnreadNoticeParentDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_unread_notice_parent, null);
        setContentView(view);
        listView = view.findViewById(R.id.list_dialog_unread_parent);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickListener != null) {
                    clickListener.itemClick(parent, view, position, id);
                }
            }
        });
    }

    public void setClickListener(DialogItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Puts the listener's adapter on the list at once, also while the dialog is showing.
     */
    public void setAdapterListener(SetListViewAdapterListener adapterListener) {
        listView.setAdapter(adapterListener == null ? null : adapterListener.getAdapter());
    }

    public interface DialogItemClickListener {
        void itemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface SetListViewAdapterListener {
        BaseAdapter getAdapter();
    }
}
