/*
 * Carries the edit text contents and the URL to scrape, plus whether the text came from the
 * clipboard and whether it counts as added.
 */
package com.ixtevo.sociallink.slcore.models;

@SuppressWarnings("ALL")
public class ScraperReqEvent {
  public String allTextInEditTextField;
  public String searchUrl;
  public boolean isFromClipboard = false;
  public boolean isAdded = false;

  /**
   * Delegates with isFromClipboard false, so isAdded ends up true.
   */
  public ScraperReqEvent(String allTextInEditTextField, String searchUrl){
    this(allTextInEditTextField,searchUrl,false);
  }

  public ScraperReqEvent(String allTextInEditTextField, String searchUrl, boolean isFromClipboard){
    this.allTextInEditTextField = allTextInEditTextField;
    this.searchUrl = searchUrl;
    this.isFromClipboard = isFromClipboard;
    // The field initializers set isAdded to false first, so after construction isAdded is always
    // the inverse of isFromClipboard.
    if (!isFromClipboard){
      isAdded = true;
    }
  }
}
