/*
 * Bundles the activity, views, URL and title that video handling code needs, so they can be passed
 * as one object. Every field is set only in the constructor and afterwards only read through
 * getters. Each argument is stored by reference, so the views and list a getter returns are the
 * caller's own objects.
 */
package cn.com.fenlatro.sjjx2.bis.ent.utils;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.fenlatro.sjjx2.bis.ent.activity.BaseActivity;

import java.util.List;

public class VideoParams{

    private BaseActivity activity;

    private RelativeLayout videoLayout;

    private RelativeLayout landscapeTitleLayout;

    private SurfaceView videoSurface;

    private View mediaController;

    private String videoUrl;

    private String resTitle;

    /**
     * Holds the caller's list itself, so later changes the caller makes to it show through
     * getLandscapeHidenViewList.
     */
    private List<View> landscapeHidenViewList;

    private ImageView videoThumb;

    /**
     * No argument is checked, so a null passed here is returned as null by the matching getter.
     */
    public VideoParams(BaseActivity activity, RelativeLayout videoLayout,
                        RelativeLayout landscapeTitleLayout,
                        SurfaceView videoSurface, View mediaController,
                        String videoUrl, String resTitle,
                        List<View> landscapeHidenViewList, ImageView videoThumb){
        this.activity             = activity;
        this.videoLayout          = videoLayout;
        this.landscapeTitleLayout = landscapeTitleLayout;
        this.videoSurface         = videoSurface;
        this.mediaController      = mediaController;
        this.videoUrl             = videoUrl;
        this.resTitle             = resTitle;
        this.landscapeHidenViewList = landscapeHidenViewList;
        this.videoThumb = videoThumb;
    }


    public ImageView getVideoThumb() {
        return videoThumb;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public RelativeLayout getVideoLayout() {
        return videoLayout;
    }

    public RelativeLayout getLandscapeTitleLayout() {
        return landscapeTitleLayout;
    }

    public SurfaceView getVideoSurface() {
        return videoSurface;
    }

    public View getMediaController() {
        return mediaController;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getResTitle() {
        return resTitle;
    }

    /**
     * Returns the stored list itself, so changes made through it alter the list this object holds.
     */
    public List<View> getLandscapeHidenViewList() {
        return landscapeHidenViewList;
    }
}
