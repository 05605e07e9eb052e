/*
 * Holds the upload info and the three streams that Proxy sends as multipart parts; the constructor
 * sets all four public fields.
 */
package com.dorralor.networking;

import galtalia.entities.UploadInfo;

public class RequestUploadWithData{

  public RequestUploadWithData(UploadInfo uploadInfo, ExtInputStream thumbnail, ExtInputStream header, ExtInputStream video) {
    this.uploadInfo = uploadInfo;
    this.thumbnail = thumbnail;
    this.header = header;
    this.video = video;
  }

  public UploadInfo uploadInfo;
  public ExtInputStream thumbnail;
  public ExtInputStream header;
  public ExtInputStream video;
}
