/*
 * Stand-in for the like button library (com.like), which no registry here serves: a small working
 * replacement written from this app's calls. A click toggles the state and tells the listener.
 */
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
