package com.valsadex.baixiaoer.uirelated.filenodeopen.videoplay;

/**
 * 视频播放页的另一个入口 (MainFrameHandleInstance.showVideoPlayerNewActivity), 与 VideoPlayerActivity 相同
 */
public class VideoPlayerNewActivity extends VideoPlayerActivity {
}
