/*
 * Sends playback analytics for a short-drama detail page through EventLogger. Callers first store
 * shared context with setTrackingParams and setEpisodeInfo; each track method then copies those
 * fields plus the given EpisodeItem's ids into one event. The playStarted flag links start and
 * over events: a start is sent at most once until resetPlayState, and an over event only after a
 * start.
 */
package com.bytedance.sdk.dp.core.business.budrama;

import com.alralin.nounsdk.proguard.event.EventLogger;
import com.alralin.nounsdk.proguard.model.EpisodeItem;

import java.util.Map;

public class DramaEventTracker {

  private String logTag;
  private String category;
  private String enterSource;
  private Map<String, Object> extras;
  private String fromGid;
  private String pageName;
  private String interfaceType;
  private int episode;
  private int totalEpisodes;
  /**
   * Set by trackPlayStart and cleared only by resetPlayState; trackPlayOver reads it but leaves it
   * set.
   */
  private boolean playStarted = false;

  public void setTrackingParams(String logTag, String category, String enterSource, String fromGid,
      Map<String, Object> extras, String pageName) {
    this.logTag = logTag;
    this.category = category;
    this.enterSource = enterSource;
    this.fromGid = fromGid;
    this.extras = extras;
    this.pageName = pageName;
  }

  public void setEpisodeInfo(String contentType, int episode, int totalEpisodes) {
    this.episode = episode;
    this.totalEpisodes = totalEpisodes;
    // Any contentType other than "common", including null, yields "api".
    this.interfaceType = "common".equals(contentType) ? "sdk" : "api";
  }

  public void resetPlayState() {
    playStarted = false;
  }

  /**
   * 开始播放
   *
   * @param drama        当前剧集信息
   * @param isAutoPlay   是否自动播放
   */
  boolean trackPlayStart(EpisodeItem drama, boolean isAutoPlay) {
    // Each track method returns false without logging when drama is null, and true once the event
    // is sent.
    if (drama == null) {
      return false;
    }
    // Drops repeated start events, such as a second call for the same play, until resetPlayState
    // clears the flag.
    if (playStarted) {
      return false;
    }
    playStarted = true;
    // An auto play logs "video_play" and a non-auto start logs "video_play_draw"; trackPlayOver
    // splits its event name the same way.
    String event = isAutoPlay ? "video_play" : "video_play_draw";
    EventLogger.create(category, event, logTag, extras)
        .put("group_id", drama.getGroupId())
        .put("category_name", category)
        .put("enter_from", toEnterFrom(enterSource))
        .put("position", "detail")
        .put("req_id", drama.getReqId())
        .put("mode", "playlet")
        .put("skit_id", drama.getSkitId())
        .put("N_episode", episode)
        .put("M_episode", totalEpisodes)
        .put("interface_type", interfaceType)
        .put("from_gid", fromGid)
        .put("class", drama.getDrama().type)
        .put("episode", drama.getEpisode())
        .send();
    return true;
  }

  /**
   * 暂停播放
   */
  boolean trackPlayPause(EpisodeItem drama) {
    if (drama == null) {
      return false;
    }
    String event = "shortvideo_pause";
    EventLogger.create(category, event, logTag, extras)
        .put("group_id", drama.getGroupId())
        .put("category_name", category)
        .put("enter_from", toEnterFrom(enterSource))
        .put("position", "detail")
        .put("req_id", drama.getReqId())
        .put("mode", "playlet")
        .put("skit_id", drama.getSkitId())
        .put("N_episode", episode)
        .put("M_episode", totalEpisodes)
        .put("interface_type", interfaceType)
        .put("from_gid", fromGid)
        .send();
    return true;
  }

  /**
   * 继续播放
   */
  boolean trackPlayContinue(EpisodeItem drama) {
    if (drama == null) {
      return false;
    }
    String event = "shortvideo_continue";
    EventLogger.create(category, event, logTag, extras)
        .put("group_id", drama.getGroupId())
        .put("category_name", category)
        .put("enter_from", toEnterFrom(enterSource))
        .put("position", "detail")
        .put("req_id", drama.getReqId())
        .put("mode", "playlet")
        .put("skit_id", drama.getSkitId())
        .put("N_episode", episode)
        .put("M_episode", totalEpisodes)
        .put("interface_type", interfaceType)
        .put("from_gid", fromGid)
        .send();
    return true;
  }

  /**
   * 完成播放
   */
  boolean trackPlayOver(EpisodeItem drama, boolean autoPlay, long duration, int percent) {
    if (drama == null) {
      return false;
    }
    // An over event with no recorded start since the last resetPlayState is dropped.
    if (!playStarted) {
      return false;
    }
    String event = autoPlay ? "video_over" : "video_over_draw";
    // Only start and over events add "class" and "episode"; over also adds duration and percent,
    // widened to long. Pause, continue and unlock send just the shared fields.
    EventLogger.create(category, event, logTag, extras)
        .put("group_id", drama.getGroupId())
        .put("category_name", category)
        .put("enter_from", toEnterFrom(enterSource))
        .put("position", "detail")
        .put("req_id", drama.getReqId())
        .put("mode", "playlet")
        .put("skit_id", drama.getSkitId())
        .put("N_episode", episode)
        .put("M_episode", totalEpisodes)
        .put("interface_type", interfaceType)
        .put("duration", duration)
        .put("percent", (long) percent)
        .put("from_gid", fromGid)
        .put("class", drama.getDrama().type)
        .put("episode", drama.getEpisode())
        .send();
    return true;
  }

  boolean trackUnlock(EpisodeItem drama) {
    if (drama == null) {
      return false;
    }
    String event = "unlock_skit";
    EventLogger.create(category, event, logTag, extras)
        .put("group_id", drama.getGroupId())
        .put("category_name", category)
        .put("enter_from", toEnterFrom(enterSource))
        .put("position", "detail")
        .put("req_id", drama.getReqId())
        .put("mode", "playlet")
        .put("skit_id", drama.getSkitId())
        .put("N_episode", episode)
        .put("M_episode", totalEpisodes)
        .put("interface_type", interfaceType)
        .put("from_gid", fromGid)
        .send();
    return true;
  }

  /**
   * Maps the entry source to the enter_from value, and unknown sources fall back to
   * "click_category". enterSource must be non-null, because a switch on a null String throws
   * NullPointerException, so setTrackingParams has to run before any track call.
   */
  private String toEnterFrom(String enterSource) {
    switch (enterSource) {
      case "skit_home_history":
        return "click_history";
      case "mixed_feed":
        return "click_mixed_feed";
      case "skit_mixed_feed":
        return "click_skit_mixed_feed";
      case "my_history":
        return "click_my_history";
      case "skit_banner":
        return "click_external_banner";
      default:
        return "click_category";
    }
  }
}
