/*
 * Filled by Gson from one JS array element; it is Serializable so it can go into a Bundle.
 */
package com.renladex.model;

import java.io.Serializable;

/**
 * One gallery item from JavaScript: its uri and its type ("image", "video" or any other).
 */
public class GallerySource implements Serializable {
    public String uri;
    public String type;
}
