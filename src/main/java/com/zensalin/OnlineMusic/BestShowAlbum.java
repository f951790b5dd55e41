/*
 * An empty package-private type with no fields; SearchBestShowInfo holds one as its album entry.
 */
package com.zensalin.OnlineMusic;

class BestShowAlbum {
}
