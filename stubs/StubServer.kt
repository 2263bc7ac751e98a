// A stand-in for the YouTube Music (innertube) and JioSaavn servers, which this machine can't reach.
// It answers the calls that the app's clients make from catalogue.json beside it, on a loopback
// port, and points the clients' base-URL settings at itself. Audio and images it does not serve.
package stubs

import com.sun.net.httpserver.*
import java.io.*
import java.net.*
import org.json.*

class StubServer(file: File = File("stubs/catalogue.json")) : AutoCloseable {
    private val catalogue = JSONObject(file.readText())
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val url = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val answer = runCatching {
                val body = exchange.requestBody.bufferedReader().readText()
                when (exchange.requestURI.path) {
                    "/api.php" -> jioSaavnList(query(exchange.requestURI.rawQuery))
                    "/youtubei/v1/browse" -> browse(JSONObject(body).getString("browseId"))
                    "/youtubei/v1/player" -> player(JSONObject(body).getString("videoId"))
                    else -> null
                }
            }.getOrNull()
            val bytes = (answer ?: JSONObject()).toString().toByteArray()
            exchange.sendResponseHeaders(if (answer == null) 404 else 200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty("youtube.base", url)
        System.setProperty("jiosaavn.base", url)
    }

    override fun close() = server.stop(0)

    private fun query(raw: String) = raw.split("&").associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    private fun songs(list: JSONObject) = list.getJSONArray("songs").let { ids ->
        (0 until ids.length()).map { ids.getString(it) to catalogue.getJSONObject("songs").getJSONObject(ids.getString(it)) }
    }

    private fun jioSaavnList(params: Map<String, String>): JSONObject {
        val list = catalogue.getJSONObject("jiosaavn").getJSONObject(params.getValue("token"))
        require(list.getString("type") == params["type"])
        val items = JSONArray()
        for ((id, song) in songs(list)) {
            val artists = JSONArray()
            song.getString("artist").split(", ").forEach { artists.put(JSONObject().put("name", it)) }
            val info = JSONObject().put("vlink", "$url/audio/$id.mp4").put("artistMap", JSONObject().put("primary_artists", artists))
            items.put(JSONObject().put("id", id).put("title", song.getString("title")).put("image", "$url/images/$id.jpg").put("more_info", info))
        }
        return JSONObject().put("title", list.getString("title")).put("type", list.getString("type")).put("list", items)
    }

    private fun runs(text: String, browseId: String? = null): JSONObject {
        val run = JSONObject().put("text", text)
        browseId?.let { run.put("navigationEndpoint", JSONObject().put("browseEndpoint", JSONObject().put("browseId", it))) }
        return JSONObject().put("runs", JSONArray().put(run))
    }

    private fun browse(browseId: String): JSONObject {
        val youtube = catalogue.getJSONObject("youtube")
        val page = youtube.getJSONObject(browseId)
        val items = JSONArray()
        for ((id, song) in songs(page)) {
            val texts = mutableListOf(runs(song.getString("title")), runs(song.getString("artist")))
            song.optString("album").ifEmpty { null }?.let { texts += runs(youtube.getJSONObject(it).getString("title"), it) }
            val columns = JSONArray()
            texts.forEach { columns.put(JSONObject().put("musicResponsiveListItemFlexColumnRenderer", JSONObject().put("text", it))) }
            items.put(JSONObject().put("musicResponsiveListItemRenderer",
                JSONObject().put("playlistItemData", JSONObject().put("videoId", id)).put("flexColumns", columns)))
        }
        // The browse reply holds only a title header and one music shelf, unlike real innertube
        // browse replies, which carry many more renderers. The path is folded from the innermost
        // key outward: each "0" wraps the value in a one-element array, and every other key wraps
        // it in an object.
        val contents = "singleColumnBrowseResultsRenderer/tabs/0/tabRenderer/content/sectionListRenderer/contents/0/musicShelfRenderer/contents"
            .split("/").foldRight(items as Any) { key, inner -> if (key == "0") JSONArray().put(inner) else JSONObject().put(key, inner) }
        return JSONObject().put("header", JSONObject().put("musicDetailHeaderRenderer", JSONObject().put("title", runs(page.getString("title")))))
            .put("contents", contents)
    }

    private fun player(videoId: String): JSONObject {
        val song = catalogue.getJSONObject("songs").getJSONObject(videoId)
        val thumbnail = JSONObject().put("thumbnails", JSONArray().put(JSONObject().put("url", "$url/images/$videoId.jpg")))
        // Each song gets one audio format with a plain url. Real player replies list several
        // formats, and some of them carry a signatureCipher in place of a url.
        val format = JSONObject().put("mimeType", "audio/mp4; codecs=\"mp4a.40.2\"").put("url", "$url/audio/$videoId.m4a")
        return JSONObject()
            .put("videoDetails", JSONObject().put("videoId", videoId).put("title", song.getString("title")).put("author", song.getString("artist")).put("thumbnail", thumbnail))
            .put("streamingData", JSONObject().put("adaptiveFormats", JSONArray().put(format)))
    }
}
