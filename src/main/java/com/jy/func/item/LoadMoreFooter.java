/*
 * Footer row for a list, showing a message and a progress indicator taken from a MoreFooterView
 * built in initLayout. setState chooses the message and which views show from a numeric state.
 * setBottomMargin and getBottomMargin let the owning list stretch the footer while dragging, and
 * hide and show collapse it to zero height or restore wrap-content.
 */
package com.jy.func.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class LoadMoreFooter extends LinearLayout {

    /**
     * Values run 0 to 5 in order; setState switches on the literal numbers, so 0, like any other
     * unlisted value, takes the default "view more" text.
     */
    private static int STATE_IDLE 		= 0;    //等待按钮
    private static int STATE_RELEASE 	= STATE_IDLE + 1;    //释放加载
    private static int STATE_LOADING 	= STATE_RELEASE + 1;    //正在加载
    private static int STATE_FINISHED 	= STATE_LOADING + 1;    //加载完毕
    private static int STATE_EMPTY 		= STATE_FINISHED + 1;    //没有可签到的应用
	private static int STATE_ERROR		= STATE_EMPTY + 1;
    private Context mContext;
    private View contentView;
    private View progressView;//进度图标
    private TextView messageView;//加载更多文本


    public LoadMoreFooter(Context context) {
        super(context);   
        initLayout(context);
    }

    private LoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }
    
    public void setState(int state) {
    	
        // Both views are hidden first, so each case only turns on what it shows; the progress view
        // shows only for state 2.
        messageView.setVisibility(View.INVISIBLE); //加载文本
        progressView.setVisibility(View.INVISIBLE);//进度条
        
        switch(state) {
            case 1:	//松开加载
                messageView.setVisibility(View.VISIBLE);
                messageView.setText("松开载入更多");
                break;
            case 2:	//正在加载
                messageView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.VISIBLE);
                messageView.setText("玩命加载中...");
				break;
            case 3:	//加载完毕
            	messageView.setVisibility(View.VISIBLE);
            	messageView.setText("你真厉害，软件被你下载完了！");
				break;
            case 4:	//没有可签到的应用
            	messageView.setVisibility(View.VISIBLE);
            	messageView.setText("今天没有可签到的应用！");
            	break;
            case 5://网络不给力啊
            	messageView.setVisibility(View.VISIBLE);
            	messageView.setText("网络不给力啊!");
            	break;
            default:
                messageView.setVisibility(View.VISIBLE);
                messageView.setText("查看更多");
        }
    }
    /**
     * 设置底部边距，负值忽略
     */
    public void setBottomMargin(int height) {
        // Negative values are ignored, so the margin never drops below zero through this method;
        // RefreshListView's drag and settle animation both pass through this check.
        if (height < 0) return ;
        // LayoutParams here resolves to LinearLayout.LayoutParams, so the container's params must
        // be of that type for this cast.
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }
    /**
     * 获取底部边距
     */
    public int getBottomMargin(){
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * normal status
     */
    private void showMessage(){
        messageView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
    }

    /**
     * loading status
     */
    private void showProgress() {
        messageView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

    public void hide(){
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        // Zero height keeps the footer attached to the list while it takes no space; show restores
        // wrap-content.
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    public void show(){
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }

    private void initLayout(Context context){
    	
    	// Must run before setState or the margin methods, since they use the three fields assigned
    	// here.
    	MoreFooterView footer=new MoreFooterView(context);
        addView(footer);
        footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        contentView=footer.container;
        progressView=footer.progressBar;
        messageView=footer.moreText;
    }

}
