/*
 * Animates a LinearLayout child's height by rewriting layoutParams.height each frame: from 0 up to
 * a target for EXPAND, or from the target down to 0 for COLLAPSE. The constructor takes the view's
 * current height as the target and sets the starting height. setHeight can replace the target
 * before the animation runs, and passing 0 measures the view's content instead. At the end an
 * expanded view goes back to WRAP_CONTENT and a collapsed one becomes GONE.
 */
package com.dorrotro.android.client.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout.LayoutParams;

public class ExpandCollapseAnimation
  extends Animation
{
  public static final int EXPAND = 0;
  public static final int COLLAPSE = 1;
  private final View view;
  private final int mode;
  private final LayoutParams layoutParams;
  private int viewHeight;
  
  public ExpandCollapseAnimation(View view, int duration, int mode)
  {
    setDuration(duration);
    this.view = view;
    // getHeight is 0 before the view has been laid out, so expanding a hidden view needs setHeight
    // to supply a target.
    this.viewHeight = this.view.getHeight();
    // The parent must be a LinearLayout; any other params type throws ClassCastException here.
    this.layoutParams = ((LayoutParams)view.getLayoutParams());
    this.mode = mode;
    if (this.mode == EXPAND) {
      this.layoutParams.height = 0;
    } else {
      this.layoutParams.height = LayoutParams.WRAP_CONTENT;
    }
    view.setVisibility(View.VISIBLE);
  }
  
  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t)
  {
    super.applyTransformation(interpolatedTime, t);
    if (interpolatedTime < 1.0F)
    {
      if (this.mode == EXPAND) {
        // Example: with viewHeight 200 and interpolatedTime 0.25, the height becomes 50 when
        // expanding and 150 when collapsing.
        this.layoutParams.height = ((int)(this.viewHeight * interpolatedTime));
      } else {
        this.layoutParams.height = ((int)(this.viewHeight * (1.0F - interpolatedTime)));
      }
      this.view.requestLayout();
    }
    else if (this.mode == EXPAND)
    {
      this.layoutParams.height = LayoutParams.WRAP_CONTENT;
      this.view.requestLayout();
    }
    else
    {
      this.view.setVisibility(View.GONE);
    }
  }
  
  public int getHeight()
  {
    return this.view.getHeight();
  }
  

  public void setHeight(int height)
  {
    if (height == 0)
    {
      // measure(0, 0) passes UNSPECIFIED on both axes, so the measured height is the content's
      // natural height.
      this.view.measure(0, 0);
      this.viewHeight = this.view.getMeasuredHeight();
    }
    else
    {
      this.viewHeight = height;
    }
  }
}
