/*
 * Callback that receives the index of a clicked photo.
 */
package com.dalvevo.diamondtips.firegame;

public interface PhotoClickListener {

    void onPhotoClick(int index);
}
