/*
 * Pairs an image key with a file path, as passed to StationAdd.
 */
package com.lorlaren.api.vo;

public class ImageInfo {
    public String key ;
    public String path;
    public ImageInfo(String key,String path){
        this.key = key ;
        this.path = path ;
    }
}
