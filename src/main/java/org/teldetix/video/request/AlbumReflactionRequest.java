package org.teldetix.video.request;

/**
 * One pending request for an album's reflection card; ReflectionDataCache keeps the list of them.
 */
public class AlbumReflactionRequest {
}
