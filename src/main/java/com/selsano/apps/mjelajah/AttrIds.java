package com.selsano.apps.mjelajah;

/** The attributes of widget/ScaleImageView: index 0 the banner drawable, index 1 fitHeight. */
public class AttrIds {
	public static final int[] banner = R.styleable.banner;
}
