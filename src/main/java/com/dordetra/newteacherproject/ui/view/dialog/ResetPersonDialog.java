/*
 * Bottom-anchored list dialog that shows OacheakerListBean entries through ResetPersonAdapter and
 * reports the position of the tapped row. Everything is built in the constructor from the list
 * passed in. The position returned to DialogItemClickLister is the adapter position of the tapped
 * row.
 */
package com.dordetra.newteacherproject.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.ResetPersonAdapter;
import com.dordetra.newteacherproject.jsondata.responce.ExpensePerson;

import java.util.List;

public class ResetPersonDialog {
    private Context context;
    private Dialog personDialog;
    private View contentView;
    private ListView listView;
    private ResetPersonAdapter personAdapter;
    private DialogItemClickLister itemClickLister;


    public ResetPersonDialog(Context context, List<ExpensePerson.DataBean.OacheakerListBean> oacheakerListBean){
        this.context = context;
        initDialog(oacheakerListBean);
    }

    private void initDialog(List<ExpensePerson.DataBean.OacheakerListBean> oacheakerListBean) {

        personDialog = new Dialog(context, R.style.BottomDialog);
        contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_person_reset, null);
        personDialog.setContentView(contentView);
        listView = contentView.findViewById(R.id.list_dialog_reset_persons);
        personAdapter = new ResetPersonAdapter(context,R.layout.base_textview,oacheakerListBean);
        listView.setAdapter(personAdapter);

        // Width is set after setContentView, which gives the view its layout params, and matches
        // the screen width in pixels.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        personDialog.getWindow().setGravity(Gravity.BOTTOM);
        personDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        personDialog.setCanceledOnTouchOutside(true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the dialog first, then reports the position, e.g. 0 for the first row;
                // with no listener set the tap only closes it.
                if(personDialog.isShowing()){
                    personDialog.dismiss();
                }
                if(itemClickLister != null){
                    itemClickLister.onItemClick(position);
                }
            }
        });

    }
    /**
     * Does nothing if already showing, so repeated calls open one dialog.
     */
    public void showDialog(){
        if(!personDialog.isShowing())
            personDialog.show();
    }

    public void setItemClickLister(DialogItemClickLister lister){
        this.itemClickLister = lister;
    }

    public interface DialogItemClickLister{
        void onItemClick(int position);
    }
}
