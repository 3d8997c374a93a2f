/*
 * Loads a region document, first through DataLib decryption and otherwise as plain JSON, and
 * prepares it for painting. Region path strings become Path objects in chunked async tasks that
 * are all awaited. The region lists are then reset, colour entries become panels that claim
 * regions, and each claimed region's path joins one combined block path. Path parsing must finish
 * first, because that last step reads each region's parsed path.
 */
package com.minovex.paintcolor.svg.default_delegate

import android.graphics.Color
import android.graphics.Path
import androidx.core.graphics.PathParser
import logger.Logger
import colorutil.SubColorParser
import com.minovex.color.crypt.DataLib
import com.minovex.paintcolor.config.PaintMode
import com.minovex.paintcolor.entity.ColorOfPanel
import com.minovex.paintcolor.pdf.default_delegate.ZipCenterPlansReader
import com.minovex.paintcolor.svg.entity.SvgData
import com.minovex.paintcolor.svg.entity.SvgRegionInfo
import com.minovex.paintcolor.util.FileUtil
import com.minovex.paintcolor.util.GsonUtil
import java.io.File
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal object SvgImageDetailParser {

    /**
     * Chunk size is allData.size / coreSize, at least 1. For example, 12 regions with a coreSize
     * of 5 give chunks of 2 and 6 tasks.
     */
    private fun createParsePathTasks(
        allData: List<SvgRegionInfo>,
        coreSize: Int
    ): List<suspend () -> Unit> {
        // at least one region per chunk, chunked() rejects a size of 0
        val gap = (allData.size / coreSize.coerceAtLeast(1)).coerceAtLeast(1)
        return allData.chunked(gap).map { chunk ->
            suspend {
                parsePathData(chunk)
            }
        }
    }

    /**
     * Each co entry is either color|indices or color|subColor|indices. In the two-part form, the
     * sub colour comes from the map in the given file's plans info.
     */
    private fun fillColorPanels(data: SvgData?, file: File) {
        if (data != null) {
            val info = ZipCenterPlansReader.readPlansInfo(file)
            val subColor =
                SubColorParser.parseSubColorMap(info?.subcolor)
            val panels = ArrayList<ColorOfPanel>()
            // A panel is added for every entry, even a null or unparseable one, so panel positions
            // match co positions.
            for (i in data.co.indices) {
                val colorStr = data.co[i]
                val blocks = colorStr?.split("|")
                val cp = ColorOfPanel()
                if (blocks != null) {
                    var blockStr = ""
                    try {
                        if (blocks.size == 2) {
                            cp.color = Color.parseColor(blocks[0])
                            blockStr = blocks[1]
                            cp.subColor = subColor[cp.color]
                        } else if (blocks.size == 3) {
                            cp.color = Color.parseColor(blocks[0])
                            cp.subColor = Color.parseColor(blocks[1])
                            blockStr = blocks[2]
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // If the colour failed to parse or the entry had neither two nor three parts,
                    // blockStr stays empty. Its split then gives one empty string whose toInt
                    // throws, so the panel gets no regions.
                    val split = blockStr.split(",")
                    try {
                        for (m in split) {
                            // A bad number or index stops the rest of this entry, but regions
                            // added before it stay.
                            val region = data.re[m.toInt()]
                            if (region.c != null) {
                                region.filling = false
                                region.filled = false
                                region.color = cp.color
                                region.selected = false
                                cp.regions.put(region.b, region)
                                data.allRegions.add(region)
                            }
                        }
                    } catch (e: Exception) {
                        Logger.logDebug("[parseColorOfBlock] blocks error")
                    }
                }
                panels.add(cp)
            }
            data.colorPanel = panels
        }
    }

    /**
     * The chunks do not overlap, so each region is handled by one task. Regions with a null p are
     * skipped, colour included.
     */
    private fun parsePathData(allData: List<SvgRegionInfo>) {
        allData.forEach {
            val path = it.p
            if (path != null) {
                if (it.co != null) {
                    try {
                        it.color = Color.parseColor(it.co)
                    } catch (e: java.lang.Exception) {

                    }
                }
                it.path = PathParser.createPathFromPathData(path)
                //全部计算好了节约内存，以后不在用了
                it.p = null
            }
        }
    }


    /**
     * 加载破译后的region
     */
    suspend fun loadRegion(file: File, detailFile: File): SvgData? = coroutineScope {
        val loadStart = System.currentTimeMillis()
        // If decryption or its parse throws, the file is reparsed as plain text, and a second
        // failure gives null.
        val data = if (file.exists()) {
            try {

                val data = DataLib.readDecryptedFile(file.absolutePath)
                val content = data?.let { String(it, StandardCharsets.UTF_8) }
                Logger.logDebug("loadRegion_decryptFile", System.currentTimeMillis() - loadStart)
                GsonUtil.gson().fromJson(content, SvgData::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                val content = FileUtil.readFile(file)
                try {
                    GsonUtil.gson().fromJson(content, SvgData::class.java)
                } catch (e: Exception) {
                    null
                }
            }
        } else null
        Logger.logDebug("loadRegion_fromJson", System.currentTimeMillis() - loadStart)
        data?.paintMode = PaintMode.SVG
        data ?: return@coroutineScope data
        val allData = data.re ?: return@coroutineScope data
        //开c个协程自己分
        val coreSize = allData.size
        // Five is passed as the core count, so 100 regions give chunks of 20 and 5 tasks.
        val mParseTasks: List<suspend () -> Unit> = createParsePathTasks(allData, 5)
        val parseStart = System.currentTimeMillis()
        // awaitAll suspends until every chunk is parsed, and a failing task fails the whole load.
        mParseTasks.map {
            async {
                it.invoke()
            }
        }.awaitAll()
        Logger.logDebug(
            "loadRegion_createNodesFromPathData",
            System.currentTimeMillis() - parseStart,
            mParseTasks.size
        )
        // Lists are replaced before fillColorPanels appends claimed regions to allRegions.
        data.mRegionAnimList = arrayListOf()
        data.allRegions = arrayListOf()
        data.filledRegions = arrayListOf()
        data.selectRegions = arrayListOf()
        data.notFilledRegions = arrayListOf()
        data.showRegions = arrayListOf()
        data.coloredRegions = arrayListOf()
        data.colorPanel = arrayListOf()
        fillColorPanels(data, detailFile)
        Logger.logDebug(
            "loadRegion_parseColorOfBlock",
            System.currentTimeMillis() - loadStart
        )
        val mAllPath = data.mTotalBlockPath
        val tAllPath = System.currentTimeMillis()
        // Regions not claimed by a panel, or whose path is null, stay out of mTotalBlockPath.
        data.allRegions.forEach { info ->
            if (info is SvgRegionInfo) {
                info.path?.apply {
                    mAllPath.addPath(this)
                }
            }
        }
        Logger.logDebug(
            "loadRegion_all_path",
            System.currentTimeMillis() - tAllPath,
            data.allRegions.size
        )
        data
    }
}
