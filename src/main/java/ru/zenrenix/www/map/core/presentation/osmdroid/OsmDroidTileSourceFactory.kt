package ru.zenrenix.www.map.core.presentation.osmdroid

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase
import org.osmdroid.tileprovider.tilesource.XYTileSource
import org.osmdroid.util.MapTileIndex

/**
 * Tile sources of the osmdroid map types, each with the tile size in pixels scaled to the screen.
 */
internal object OsmDroidTileSourceFactory {

    /** Tiles of the hosts named in the settings, laid out as zoom/x/y.png. */
    fun getCustomTileSource(tileSize: Int, hosts: List<String>): OnlineTileSourceBase =
        XYTileSource("Custom", 0, 19, tileSize, ".png", hosts.toTypedArray())

    fun getMapnikTileSource(tileSize: Int): OnlineTileSourceBase =
        XYTileSource(
            "Mapnik", 0, 19, tileSize, ".png",
            arrayOf("https://a.tile.openstreetmap.org/", "https://b.tile.openstreetmap.org/")
        )

    fun getGoogleTileSource(tileSize: Int): OnlineTileSourceBase =
        object : XYTileSource("Google", 0, 20, tileSize, "", arrayOf("https://mt0.google.com/vt/lyrs=m")) {
            override fun getTileURLString(pMapTileIndex: Long) = getBaseUrl() +
                    "&x=${MapTileIndex.getX(pMapTileIndex)}&y=${MapTileIndex.getY(pMapTileIndex)}" +
                    "&z=${MapTileIndex.getZoom(pMapTileIndex)}"
        }
}
