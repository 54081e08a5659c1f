/*
 * Shared string constants naming keys and their possible values for program type, video URL,
 * title, video type and content id, plus the integer code 200.
 */
package com.dralador.zhxq;

public interface Consts {
    String PROGRAM_TYPE = "program_type";
    String PROGRAM_TYPE_LIVE = "program_type_live";
    String PROGRAM_TYPE_VOD = "program_type_vod";
    String VIDEO_URL = "video_url";
    String VIDEO_TITLE = "video_title";
    String VIDEO_TYPE = "video_type";
    String VIDEO_TYPE_NOPLAY = "VIDEO_TYPE_NOPLAY";
    String VIDEO_TYPE_NORMAL = "video_type_normal";
    String VIDEO_TYPE_SCREEN = "video_type_screen";
    String CONTENT_ID = "content_id";
    int SUCCESS_END = 200;
}
