/*
 * Centered dialog holding a text field and one confirm button, which hands the trimmed text to a
 * listener. The layout is built in onCreate, which runs on the first show. The constructor's
 * exmineType picks the button label, and the window is sized to 80% of the display width.
 */
package com.dordetra.newteacherproject.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;

public class ExamineDailog extends Dialog {

    private Context context;
    private OnExmineDialogSureClickLister clickLister;
    private EditText editContent;
    private TextView sure;
    private String exmineType;

    public ExamineDailog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public ExamineDailog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public ExamineDailog(@NonNull Context context, @StyleRes int themeResId,String exmineType) {
        super(context, themeResId);
        this.context = context;
        this.exmineType = exmineType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_examine_content,null);
        setContentView(view);
        editContent = view.findViewById(R.id.edit_examine_dialog_content);
        sure = view.findViewById(R.id.text_examine_dialog_sure);
        // exmineType "1" labels the button 同意, "2" labels it 拒绝, and null or empty labels it 取消;
        // any other value keeps the layout's label.
        if(!TextUtils.isEmpty(exmineType)){
            if(TextUtils.equals(exmineType,"2")){
                sure.setText("拒绝");
            }else  if(TextUtils.equals(exmineType,"1")){
                sure.setText("同意");
            }
        }else {
            sure.setText("取消");
        }


        Window dialogWindow = this.getWindow();
        // The cast requires the dialog to be created with an Activity context.
        WindowManager manager = ((Activity)context).getWindowManager();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        Display display = manager.getDefaultDisplay();
        // For example, a display 1080 pixels wide gives a dialog 864 pixels wide.
        params.width = (int) (display.getWidth() * 0.8);
        dialogWindow.setAttributes(params);

        // The dialog is dismissed first, then the text is read and passed on; without a listener
        // the tap only closes the dialog, and empty input reaches the listener as an empty string.
        sure.setOnClickListener(v -> {
            if(isShowing())
                dismiss();
            String con = editContent.getText().toString().trim();
            if(clickLister != null){
                clickLister.sureClick(con);
            }
        });
    }

    /**
     * The first show() runs onCreate, which builds the content.
     */
    public void showDialog(){
        if(!isShowing()){
            show();
        }
    }

    public OnExmineDialogSureClickLister getClickLister() {
        return clickLister;
    }

    public void setClickLister(OnExmineDialogSureClickLister clickLister) {
        this.clickLister = clickLister;
    }

    public interface OnExmineDialogSureClickLister{
        void sureClick(String content);
    }
}
