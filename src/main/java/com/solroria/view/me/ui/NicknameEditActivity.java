/*
 * Edits the user's nickname and saves it through the user service, then hands the saved value back
 * to the screen that opened it. processLogic fills the field from the "nickname" intent extra. The
 * confirm button rejects an empty value and otherwise calls saveUserInfo. On success the activity
 * finishes with RESULT_OK and the returned nickname; on error it shows a toast and stays open.
 */
package com.solroria.view.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.solroria.view.framework.activity.BaseTopActivity;
import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.handler.def.DefaultDataCallbackHandler;
import com.solroria.view.main.service.ServiceFactory;
import com.solroria.view.me.model.MUser;
import com.solroria.view.me.service.UserService;
import com.solroria.view.other.util.StringUtil;
import com.solroria.view.other.util.ToastUtil;
import com.zenlevio.als.R;

public class NicknameEditActivity extends BaseTopActivity {

    private EditText my_nickname_et;

    private UserService uService;
    
    @Override
    protected void loadLayout() {
        setContentView(R.layout.dialog_edit_nickname);
    }

    @Override
    protected void findView() {
        topbarView.setTitle("编辑昵称");
        topbarView.setLeftImage(R.drawable.button_back);
        topbarView.setRightImage(R.drawable.btn_ensure);
        
        my_nickname_et = (EditText) findViewById(R.id.my_nickname_et);
        uService = ServiceFactory.getUserService(mContext);
    }

    @Override
    protected void setListener() {
        topbarView.setLeftClickListener(this);
        topbarView.setRightClickListener(this);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.topbar_left:
                finish();
                break;
            case R.id.topbar_right:
                String nickname = my_nickname_et.getText().toString();
                // Only a non-empty nickname reaches saveUserInfo; the back button finishes without
                // saving and without setting a result.
                if(StringUtil.isEmpty(nickname)) 
                    ToastUtil.showMessage(mContext, "昵称不能为空");
                else 
                    saveUserInfo();
                break;
        }
    }

    @Override
    protected void processLogic() {
        String nickname = getIntent().getStringExtra("nickname");
        // The field is filled only when the caller passed a nickname extra; otherwise it starts
        // empty.
        if(my_nickname_et != null) {
            if(nickname != null) {
                my_nickname_et.setText(nickname);
                // With the whole text selected on focus, typing replaces the old nickname instead
                // of adding to it.
                my_nickname_et.setSelectAllOnFocus(true);
            }
        }
    }

    private void saveUserInfo() {
        MUser user = new MUser();
        // The text is read again at save time, so it is the value that passed the empty check in
        // onClickEvent.
        user.setNickname(my_nickname_et.getText().toString());
        // 其余资料沿用缓存中的值，避免被清空
        user.setSex(CacheUserData.read(mContext, "sex"));
        user.setBirth(CacheUserData.read(mContext, "birth"));
        user.setAddress(CacheUserData.read(mContext, "address"));
        uService.updateUserInfo(user, new DefaultDataCallbackHandler<Void, Void, MUser>(errorHandler) {

            @Override
            public void onSuccess(MUser result) {
                // The toast depends on a non-null result, but the result intent below is set
                // either way.
                if(result != null) {
                    ToastUtil.showMessage(mContext, "信息昵称成功");
                }
                super.onSuccess(result);
                // This intent is only passed to setResult, so it serves as a carrier for the
                // extras; the class named in it is not started.
                Intent intent = new Intent(mContext,MyProfileActivity1.class);
                Bundle bundle = new Bundle();
                // With a null result the caller still gets RESULT_OK, but without a nickname
                // extra.
                if(result != null) {
                    bundle.putString("nickname", result.getNickname());
                }
                intent.putExtras(bundle);
                setResult(RESULT_OK,intent);
                finish();
            }
            
            @Override
            public void onHandleFinal() {
                super.onHandleFinal();
            }

            @Override
            public void onError(AppException e) {
                // The toast is shown before the shared error handler runs.
                ToastUtil.showMessage(mContext, "保存失败");
                super.onError(e);
            }
        });
    }
    
}
