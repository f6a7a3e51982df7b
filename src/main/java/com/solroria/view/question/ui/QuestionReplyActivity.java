/*
 * Lets the user write a reply to the question named by the infoid extra and submits it through
 * QuestionService. Tapping outside the form closes it with no result. Tapping send checks the text
 * and disables the button while the request runs; onHandleFinal re-enables it. On success, the
 * returned MQuestionReview goes back to the caller as JSON in the result intent and the screen
 * finishes.
 */
package com.solroria.view.question.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.solroria.view.framework.activity.BaseActivity;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.handler.def.DefaultDataCallbackHandler;
import com.solroria.view.main.service.ServiceFactory;
import com.solroria.view.other.util.JSONUtil;
import com.solroria.view.other.util.StringUtil;
import com.solroria.view.other.util.ToastUtil;
import com.solroria.view.question.model.MQuestionReview;
import com.solroria.view.question.service.QuestionService;
import com.zenlevio.als.R;

/**
 * @ClassName: QuestionReplyActivity
 * @Description: 评论(回复)
 */
public class QuestionReplyActivity extends BaseActivity
{
    private static final String TAG = QuestionReplyActivity.class
            .getSimpleName();
    private EditText comment_et;
    private InputMethodManager inputManager;// 软键盘管理类
    private Button send;
    private String infoid;
    private Intent intent;
    private RelativeLayout outside;
    //判断是从哪里转过来的
    private String source;
    private QuestionService qsService;

    @Override
    protected void loadLayout()
    {
        setContentView(R.layout.activity_health_comment);
        intent = getIntent();
        // A missing infoid extra is not rejected here. Send then shows a system-error toast
        // instead of submitting.
        infoid = intent.getStringExtra("infoid");
        // Only the value "2" changes behaviour: it chooses the component set on the result intent.
        source = intent.getStringExtra("source");
    }

    @Override
    protected void findView()
    {
        outside = (RelativeLayout) findViewById(R.id.outside);
        comment_et = (EditText) findViewById(R.id.comment_et);
        inputManager = (InputMethodManager) comment_et.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        send = (Button) findViewById(R.id.send);
        qsService = ServiceFactory.getQuestionService(this);
    }

    @Override
    protected void setListener()
    {
        outside.setOnClickListener(this);
        send.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v)
    {
        switch (v.getId())
        {
            case R.id.outside:
                // Finishes without calling setResult, so the caller receives RESULT_CANCELED.
                finish();
                break;
            case R.id.send:// 发送回复
                if (StringUtil.isEmpty(comment_et.getEditableText().toString()))
                {
                    ToastUtil.showMessage(mContext, "回复消息不能为空");
                }
                else if (infoid != null)
                {
                    // The listener is restored in onHandleFinal, so the button ignores taps until
                    // the request completes.
                    send.setOnClickListener(null);// 防止多次点击
                    submitComment(infoid, comment_et.getEditableText().toString());
                }
                else
                {
                    ToastUtil.showMessage(mContext, "系统错误，请稍后重试");
                }
                break;
        }
    }

    //初始化逻辑，开启软键盘
    @SuppressLint("NewApi")
    @Override
    protected void processLogic()
    {
        // Asks for the soft keyboard on the comment field, with no flags.
        inputManager.showSoftInput(comment_et, 0);
    }

    //发布信息到服务器
    private void submitComment(String infoid, String commentText)
    {
        qsService.submitComment(infoid, commentText, new DefaultDataCallbackHandler
                <Void, Void, MQuestionReview>(errorHandler)
        {
            @Override
            public void onSuccess(MQuestionReview data)
            {
                // A null body sets no result and leaves the screen open, and onHandleFinal still
                // re-enables send.
                if (data != null)
                {
                    Log.i(TAG, data.toString());
                    ToastUtil.showMessage(mContext, "回复成功");
                    Intent intent = null;
                    // For source "2", the result intent names QuestionDetailActivity as its
                    // component. It is only handed to setResult and is never started.
                    if (!StringUtil.isEmpty(source) && source.equals("2"))
                    {
                        Log.i(TAG, "1");
                        intent = new Intent(mContext, QuestionDetailActivity.class);
                    }
                    else
                    {
                        Log.i(TAG, "2");
                        intent = new Intent();
                    }
                    Log.i(TAG, "result = " + data);
                    // The review is serialized with JSONUtil under the "data" key, where the
                    // caller's onActivityResult can read it.
                    intent.putExtra("data", JSONUtil.toJSON(data));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                super.onSuccess(data);
            }

            @Override
            public void onHandleFinal()
            {
                // 请求结束后恢复发送按钮，失败时可以重新发送
                send.setOnClickListener(QuestionReplyActivity.this);
                super.onHandleFinal();
            }

            @Override
            public void onError(AppException exceptionInfo)
            {
                // The failure toast appears before the base handler runs, and the typed text stays
                // in the field for another try.
                ToastUtil.showMessage(mContext, "评论失败");
                super.onError(exceptionInfo);
            }
        });
    }
}
