/*
 * Stand-in for the like button library (com.like), which no registry here serves: a small working
 * replacement written from this app's calls. A click toggles the state and tells the listener.
 */
package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LikeButton extends View implements View.OnClickListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean liked;
    private OnLikeListener onLikeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }

    /** Sets the state without telling the listener. */
    public void setLiked(Boolean status) {
        liked = status;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        setLiked(!liked);
        if (onLikeListener == null) {
            return;
        }
        if (liked) {
            onLikeListener.liked(this);
        } else {
            onLikeListener.unLiked(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Gold when liked, light grey when not.
        paint.setColor(liked ? Color.rgb(255, 179, 0) : Color.rgb(200, 200, 200));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 3f, paint);
    }
}
