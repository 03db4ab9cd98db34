/*
 * A title bar that inflates layout_titleview into itself. It exposes a left and a right button
 * area, a centre title, a line of text under the title and a divider. The constructor hides both
 * button areas and the title, and most setters make visible the part they fill, so a caller sees
 * only what it configures. Background resources go to the inner root layout rather than to this
 * frame.
 */
package com.quasazo.leasing.bclstarry.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasazo.leasing.bclstarry.R;

public class TitleView extends FrameLayout {
    public final RelativeLayout mLayoutRoot;
	public final TextView mTxtTitle;  //标题
    public final TextView mTxtRight;  //右边标题
    public final TextView mTxtLeft;   //左边标题
    public final TextView mTxtTitBot; //标题下方的文字
	public View mView_divider; //分割线
	public LinearLayout mLinLeft = null;
	public LinearLayout mLinRight = null;

	public ImageView mImgLeft = null;
	public ImageView mImgRight = null;

	public TitleView(Context context) {
		this(context, null);
	}

	public TitleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated layout becomes a child of this FrameLayout and the
		// findViewById calls below can reach its views.
		inflater.inflate(R.layout.layout_titleview, this, true);

        mLayoutRoot = findViewById(R.id.rl_title_rootview);
		mLinLeft = findViewById(R.id.view_simple_title_lin_left);
		mLinRight = findViewById(R.id.view_simple_title_lin_right);

		mImgLeft = findViewById(R.id.view_simple_title_img_left);
		mImgRight = findViewById(R.id.view_simple_title_img_right);

		mTxtLeft = findViewById(R.id.view_simple_title_txt_left);
		mTxtRight = findViewById(R.id.view_simple_title_txt_right);
		mTxtTitle = findViewById(R.id.view_simple_title_txt_title);
		mView_divider = findViewById(R.id.view_divider);
		mTxtTitBot = findViewById(R.id.view_simple_title_txt_title_bottom);
		// The subtitle and the divider keep whatever visibility the layout gives them.
		mLinLeft.setVisibility(GONE);
		mLinRight.setVisibility(GONE);
		mTxtTitle.setVisibility(GONE);
	}

	/**
     * 设置居左图片（左箭头）
     * @param res 要设置的图片
     */
    public void setBackIcon(int res) {

        mImgLeft.setImageResource(res);
        mLinLeft.setVisibility(View.VISIBLE);
    }

    /**
     * 添加居左监听
     */
    public void setBackListener(OnClickListener onClickListener) {

        // Shows the left area even when no icon was set; the whole area, not only the image, takes
        // the click.
        mLinLeft.setVisibility(View.VISIBLE);
        mLinLeft.setOnClickListener(onClickListener);
    }

	/**
     * 设置左侧控件，监听
     */
    public void setLeftButton(String text, int drawableId, OnClickListener onClickListener, Integer textBackgroundId) {

        mLinLeft.setVisibility(View.VISIBLE);
        mTxtLeft.setVisibility(View.VISIBLE);
        mImgLeft.setVisibility(View.VISIBLE);
        mTxtLeft.setText(text);
        mImgLeft.setImageResource(drawableId);
        mLinLeft.setOnClickListener(onClickListener);
        // A null id leaves the current background unchanged. Here the background goes on the whole
        // left area.
        if (textBackgroundId != null) {
            mLinLeft.setBackgroundResource(textBackgroundId);
        }

    }

    /**
     * 设置右侧控件，文字+监听
     */
    public void setRightButtonText(String text, OnClickListener onClickListener, Integer textBackgroundId, Integer viewBackgroundId) {

        // In text mode the right image is hidden, so only the label shows. A null id for the label
        // background or the area background leaves that background unchanged.
        mLinRight.setVisibility(View.VISIBLE);
        mTxtRight.setVisibility(View.VISIBLE);
        mImgRight.setVisibility(View.GONE);
        mTxtRight.setText(text);
        mLinRight.setOnClickListener(onClickListener);
        if (textBackgroundId != null) {
            mTxtRight.setBackgroundResource(textBackgroundId);
        }
        if (viewBackgroundId != null) {
            mLinRight.setBackgroundResource(viewBackgroundId);
        }

    }

	/**
     * 设置右侧控件，文字+监听
     */
    public void setRightButtonText(String text, int color, int textsize, OnClickListener onClickListener) {

        mLinRight.setVisibility(View.VISIBLE);
        mTxtRight.setVisibility(View.VISIBLE);
        mImgRight.setVisibility(View.GONE);
        mTxtRight.setText(text);
        // color is a color value, not a resource id, and TextView.setTextSize reads textsize in
        // sp.
        mTxtRight.setTextColor(color);
        mTxtRight.setTextSize(textsize);
        mLinRight.setOnClickListener(onClickListener);
    }

    /**
     * 设置右侧控件，图片+监听
     */
    public void setRightButtonImage(int drawableId, OnClickListener onClickListener, Integer backgroundId) {
        mLinRight.setVisibility(View.VISIBLE);
        mTxtRight.setVisibility(View.GONE);
        mImgRight.setVisibility(View.VISIBLE);
        mImgRight.setImageResource(drawableId);
        mLinRight.setOnClickListener(onClickListener);
        if (backgroundId != null) {
            mLinRight.setBackgroundResource(backgroundId);
        }
    }
    /**
     * 设置中间标题对齐方式
     */
    public void setTitleGravity(int gravity) {
        mTxtTitle.setGravity(gravity);
    }

	/**
     * 设置中间标题
     */
    public void setTitle(String text) {
		mTxtTitle.setVisibility(View.VISIBLE);
        mTxtTitle.setText(text);
    }

	public void removeLeftButton() {
		mLinLeft.setVisibility(View.GONE);
	}

	public void removeRightButton() {
		mLinRight.setVisibility(View.GONE);
	}

	/**
     * 设置中间标题添加监听
     */
    public void setOnTitleClickListener(OnClickListener onClickListener) {
        // A null listener is ignored, so this method cannot clear an earlier title listener.
        if (onClickListener != null)
            mTxtTitle.setOnClickListener(onClickListener);
    }

    /**
     * 设置中间标题颜色
     */
    public void setTitleColor(int color) {
		// Also makes the title visible, even if no text has been set yet.
		mTxtTitle.setVisibility(View.VISIBLE);
        mTxtTitle.setTextColor(color);
    }

    /**
     * 设置右侧标题颜色
     */
    public void setTitleRightColor(int color) {
		// Shows the right label but not the right area, which stays hidden until a right button
		// setter runs.
		mTxtRight.setVisibility(View.VISIBLE);
        mTxtRight.setTextColor(color);
    }

    /**
     * 不做处理
     */
    @Override
    public void setBackgroundColor(int resid) {
    }

    /**
     * 设置背景资源
     */
    @Override
    public void setBackgroundResource(int resid) {
        mLayoutRoot.setBackgroundResource(resid);
    }

	/**
     * 设置中间标题文字大小
     */
    public void setTitleTextSize(float textSize) {
        // Unlike the other title setters, this leaves visibility unchanged. The size is in sp.
        mTxtTitle.setTextSize(textSize);
    }

    /**
     * 设置中间标题，和其字体颜色、大小
     */
    public void setTitle(String text, int color, int size) {
		mTxtTitle.setVisibility(View.VISIBLE);
		mTxtTitle.setText(text);
		mTxtTitle.setTextColor(color);
		mTxtTitle.setTextSize(size);
    }

    public void setDividerVisible() {
    }

    public void setDividerGone() {
		mView_divider.setVisibility(View.GONE);
    }

    /**
     * 标题字体右边添加图标
     */
    public void setTitleDrawableRight(Drawable drawable) {
        // setCompoundDrawables does not set bounds, so the drawable needs bounds already set or it
        // will not draw. The left, top and bottom drawables are cleared. A null drawable is
        // ignored and keeps the current one.
        if (drawable != null) {
            mTxtTitle.setCompoundDrawables(null, null, drawable, null);
        }
    }

    public void setTitle(int id) {
		mTxtTitle.setVisibility(View.VISIBLE);
		mTxtTitle.setText(id);
    }

    public void setTitleBottom(String text) {
		// Shown on first use; no method in this class hides it again.
		mTxtTitBot.setVisibility(View.VISIBLE);
        mTxtTitBot.setText(text);
    }

    public void setRightTextGone() {
        mTxtRight.setVisibility(View.GONE);
    }

    /**
     * Does not bring back the right area if removeRightButton hid it.
     */
    public void setRightTextVisible() {
        mTxtRight.setVisibility(View.VISIBLE);
    }

}
