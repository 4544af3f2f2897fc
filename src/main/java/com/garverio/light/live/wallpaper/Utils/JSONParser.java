package com.garverio.light.live.wallpaper.Utils;

/**
 * Created by GetAllCategories before each fetch; the parsing itself is done with org.json there.
 */
public class JSONParser {
}
