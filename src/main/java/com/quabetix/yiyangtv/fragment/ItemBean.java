/*
 * Plain data holder with two int ids, a description, a tag and a selection flag. The
 * three-argument constructor leaves imgacid at 0, and both constructors leave isSelected false.
 */
package com.quabetix.yiyangtv.fragment;

public class ItemBean {
    public int imgid;
    public String desc;
    public int imgacid;
    public String tag;
    public boolean isSelected;
    
    public ItemBean(int imgid, int imgacid, String desc,String tag) {
        this.imgacid = imgacid;
        this.imgid = imgid;
        this.desc = desc;
        this.tag = tag;
    }
    
    public ItemBean(int imgid, String desc,String tag) {
       this.imgid = imgid;
       this.desc = desc;
       this.tag = tag;
    }
}
