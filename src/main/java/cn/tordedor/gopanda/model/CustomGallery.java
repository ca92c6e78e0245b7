/*
 * Pairs an image file path with a selection flag that starts false.
 */
package cn.tordedor.gopanda.model;

public class CustomGallery {
	public String sdcardPath;
	public boolean isSeleted=false;
}
