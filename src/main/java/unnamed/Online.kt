/*
 * Fetches YouTube Music browse and player responses and JioSaavn playlists or albums, and turns
 * the JSON into the model classes here. sj4.post adds the client context and posts to the
 * innertube endpoint. nu7.b and x68.b wrap it in runCatching, so a network or parse error comes
 * back as a failed Result. k3a.g is not suspending and blocks its caller. Every request goes
 * through fetchJson.
 */
@file:Suppress("ClassName", "FunctionName")

package unnamed

import java.net.*
import kotlinx.coroutines.*
import org.json.*

// The app's clients of YouTube Music (innertube) and JioSaavn, under the names MainActivity uses.
// Their base URLs come from the system properties "youtube.base" and "jiosaavn.base".

/** The YouTube Music client. */
object sj4 {
    // Puts the client context into the caller's body, replacing any "context" it held, then posts
    // on Dispatchers.IO because fetchJson blocks.
    internal suspend fun post(endpoint: String, body: JSONObject) = withContext(Dispatchers.IO) {
        val client = JSONObject().put("clientName", "WEB_REMIX").put("clientVersion", "1.20240101.01.00")
        body.put("context", JSONObject().put("client", client))
        // Without the system property the public host is used.
        val base = System.getProperty("youtube.base") ?: "https://music.youtube.com"
        fetchJson("$base/youtubei/v1/$endpoint?prettyPrint=false", body.toString())
    }
}

/** A song; [o] is its album's run, whose browse endpoint names the album page. */
class Song(val id: String, val title: String, val artist: String?, private val album: Run?, val thumbnailUrl: String?, val streamUrl: String?) {
    fun o() = album
}

class Run(val text: String, private val browseEndpoint: BrowseEndpoint?) {
    fun a() = browseEndpoint
}

class BrowseEndpoint(private val browseId: String) {
    fun e() = browseId
}

class BrowsePage(val title: String, private val shelf: Shelf?) {
    fun m() = shelf
}

class Shelf(private val songs: List<Song>) {
    fun d() = songs
}

/** Browses an album, playlist or artist page by id. */
object nu7 {
    /**
     * Songs come from every musicResponsiveListItemRenderer at any depth, in document order, and
     * the title from the first "title" under "header". A missing header or title, or a list item
     * without its title column or videoId, throws and makes the whole page a failure. When there
     * are no songs, the page has no shelf.
     */
    suspend fun b(client: sj4, browseId: String) = runCatching {
        val json = client.post("browse", JSONObject().put("browseId", browseId))
        val songs = findAll(json, "musicResponsiveListItemRenderer").map { listItemSong(it as JSONObject) }
        BrowsePage(runText(findAll(json.getJSONObject("header"), "title").first())!!, songs.takeIf { it.isNotEmpty() }?.let(::Shelf))
    }

    private fun listItemSong(item: JSONObject): Song {
        val columns = item.getJSONArray("flexColumns")
        // Null when the column or any level under it is missing; column 0 holds the title, 1 the
        // artist and 2 the album.
        fun column(i: Int) = columns.optJSONObject(i)?.optJSONObject("musicResponsiveListItemFlexColumnRenderer")?.optJSONObject("text")
        val album = column(2)?.optJSONArray("runs")?.optJSONObject(0)
        val albumId = album?.optJSONObject("navigationEndpoint")?.optJSONObject("browseEndpoint")?.optString("browseId")
        // Songs from a browse page carry no thumbnail or stream, so er7.c leaves them out of a
        // queue.
        return Song(
            item.getJSONObject("playlistItemData").getString("videoId"), runText(column(0))!!, runText(column(1)),
            album?.let { Run(it.getString("text"), albumId?.let(::BrowseEndpoint)) }, null, null,
        )
    }
}

/** Fetches one song with its stream. */
object x68 {
    suspend fun b(client: sj4, videoId: String) = runCatching {
        val json = client.post("player", JSONObject().put("videoId", videoId))
        val details = json.getJSONObject("videoDetails")
        val formats = json.getJSONObject("streamingData").getJSONArray("adaptiveFormats")
        // Picks the first audio format that has a direct url; if none does, first throws and the
        // Result is a failure.
        val audio = (0 until formats.length()).map(formats::getJSONObject)
            .first { it.getString("mimeType").startsWith("audio/") && it.has("url") }
        val thumbnails = details.getJSONObject("thumbnail").getJSONArray("thumbnails")
        // Uses the last thumbnail listed; an empty list makes getJSONObject(-1) throw, so the
        // Result fails.
        Song(
            details.getString("videoId"), details.getString("title"), details.optString("author"), null,
            thumbnails.getJSONObject(thumbnails.length() - 1).getString("url"), audio.getString("url"),
        )
    }
}

/** The JioSaavn web API client. */
class k3a {
    class Playlist(private val title: String, private val songs: List<Song>) {
        fun c() = songs
        fun e() = title
    }

    class Song(private val id: String, private val url: String?, private val title: String, private val artist: String, private val image: String?) {
        fun d() = id
        fun e() = url
        fun g() = title
        fun b() = artist
        fun f() = image
    }

    /** The playlist or album behind a link's token, or null when neither is found. */
    fun g(token: String) = listOf("playlist", "album").firstNotNullOfOrNull { type ->
        runCatching {
            // Runs once per type, playlist first. An exception in any step, from the request to a
            // missing field, makes that type null, and album is tried next.
            val base = System.getProperty("jiosaavn.base") ?: "https://www.jiosaavn.com"
            val json = fetchJson(
                "$base/api.php?__call=webapi.get&token=${URLEncoder.encode(token, "UTF-8")}&type=$type" +
                    "&p=1&n=50&includeMetaTags=0&ctx=web6dot0&api_version=4&_format=json&_marker=0"
            )
            val list = json.getJSONArray("list")
            Playlist(json.getString("title"), (0 until list.length()).map { i ->
                val song = list.getJSONObject(i)
                val info = song.getJSONObject("more_info")
                val artists = info.getJSONObject("artistMap").getJSONArray("primary_artists")
                // Empty vlink or image become null; primary artists named A and B give "A, B".
                Song(
                    song.getString("id"), info.optString("vlink").ifEmpty { null }, song.getString("title"),
                    (0 until artists.length()).joinToString(", ") { artists.getJSONObject(it).getString("name") },
                    song.optString("image").ifEmpty { null },
                )
            })
        }.getOrNull()
    }

    companion object {
        val a = k3a()
    }
}

/**
 * The text of the first run, or null when the value is not an object or has no runs.
 */
private fun runText(text: Any?) = (text as? JSONObject)?.optJSONArray("runs")?.optJSONObject(0)?.optString("text")

/** Every value stored under [key] anywhere in [json], in document order. */
private fun findAll(json: Any?, key: String): List<Any> = when (json) {
    is JSONObject -> json.keys().asSequence().toList().flatMap { k -> listOfNotNull(json.get(k).takeIf { k == key }) + findAll(json.get(k), key) }
    is JSONArray -> (0 until json.length()).flatMap { findAll(json.get(it), key) }
    else -> emptyList()
}

/**
 * A body makes the request a POST, since doOutput switches HttpURLConnection to it, and is sent as
 * UTF-8 JSON; no body sends a GET.
 */
private fun fetchJson(url: String, body: String? = null): JSONObject {
    val connection = URL(url).openConnection() as HttpURLConnection
    try {
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        // An error status makes inputStream throw, and a reply that is not a JSON object makes the
        // constructor throw; both reach the callers' runCatching.
        return JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
    } finally {
        connection.disconnect()
    }
}
