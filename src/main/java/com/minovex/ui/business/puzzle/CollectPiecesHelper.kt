package com.minovex.ui.business.puzzle

import app.files.FilePaths
import app.network.ApiManager
import com.google.gson.reflect.TypeToken
import com.minovex.library.base.GsonUtil
import com.minovex.library.base.MmkvStore
import com.minovex.ui.business.inspiration.medal.MedalManager
import com.minovex.ui.business.pay.TipManager
import com.minovex.ui.business.puzzle.entity.PiecesPuzzleEntity
import com.minovex.ui.business.puzzle.entity.PuzzleListData
import java.io.File

/**
 * Jigsaw pieces earned by colouring: every PIECES_GET_COUNT_COLOR_NUM completed colours give the
 * ongoing puzzle its next piece. The puzzles come from the server list (kept in
 * remote_pieces_puzzle.json), their progress is kept in pieces_puzzle.json.
 */
object CollectPiecesHelper {
    const val PIECES_GET_COUNT_COLOR_NUM = 10

    private const val KEY_COLORED_NUM = "key_pieces_colored_num"
    private const val KEY_REWARD_PIECES = "key_pieces_reward_count"

    private var puzzles: MutableList<PiecesPuzzleEntity>? = null

    // colours completed in the picture open now
    private var currentColorNum = 0

    /**
     * Fetches the puzzle list from the server; a failure keeps the list saved last time.
     */
    fun preload() {
        try {
            val data = ApiManager.getPaintApi().getPuzzlePieces().blockingFirst().data
            if (data?.content != null) {
                FilePaths.getRemotePiecesPuzzleFile().writeText(GsonUtil.toJson(data))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The saved puzzles, with the server's new ones appended (the first one ongoing, later ones
     * locked until the one before is complete).
     */
    @Synchronized
    fun initData(): MutableList<PiecesPuzzleEntity> {
        puzzles?.let { return it }
        val list: MutableList<PiecesPuzzleEntity> = readFile(FilePaths.getPiecesPuzzleFile(),
            object : TypeToken<MutableList<PiecesPuzzleEntity>>() {}.type) ?: ArrayList()
        val remote: PuzzleListData? = readFile(FilePaths.getRemotePiecesPuzzleFile(), PuzzleListData::class.java)
        remote?.content?.forEach { detail ->
            if (list.none { it.id == detail.id }) {
                list.add(toEntity(detail))
            }
        }
        for (entity in list) {
            if (entity.totalPieceCount > 0 && entity.coloredPiecesCnt == entity.totalPieceCount) {
                entity.status = PiecesPuzzleEntity.PUZZLE_STATUS_COMPLETE
            }
        }
        puzzles = list
        save()
        return list
    }

    private fun toEntity(detail: PuzzleListData.PuzzleDetailData): PiecesPuzzleEntity {
        val count = detail.type?.toIntOrNull() ?: 9
        return PiecesPuzzleEntity().apply {
            id = detail.id
            name = detail.name
            totalPieceCount = count
            coloredFile = detail.finish_pic
            medalIcon = detail.medal_pic
            rewardHintCount = detail.hints_count
            lineFile = "line_$count"
            regionFile = "region_$count"
            merFile = "mer_$count"
            status = PiecesPuzzleEntity.PUZZLE_STATUS_LOCK
        }
    }

    private fun <T> readFile(file: File, type: java.lang.reflect.Type): T? {
        return try {
            if (file.exists()) GsonUtil.fromJsonType<T>(file.readText(), type) else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @Synchronized
    private fun save() {
        val list = puzzles ?: return
        try {
            FilePaths.getPiecesPuzzleFile().writeText(GsonUtil.toJson(list))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The puzzle that gets the next piece: the first one still missing pieces.
     */
    private fun collectingPuzzle(): PiecesPuzzleEntity? {
        return initData().firstOrNull {
            it.status != PiecesPuzzleEntity.PUZZLE_STATUS_COMPLETE && it.receivedPiecesCnt < it.totalPieceCount
        }
    }

    /**
     * Whether colouring counts towards pieces: a puzzle is still missing some.
     */
    fun isCollectPieces(): Boolean = collectingPuzzle() != null

    /**
     * The jigsaw entrance shows once there is a puzzle.
     */
    fun switchPiecesPuzzle(): Boolean = initData().isNotEmpty()

    fun getColoredNum(): Int = MmkvStore.getInt(KEY_COLORED_NUM, 0)

    /**
     * One more colour completed; the last one of a round gives the collecting puzzle its next
     * piece (the lowest number it lacks).
     */
    @Synchronized
    fun completeColorNum() {
        currentColorNum++
        val colored = getColoredNum() + 1
        // the debug page's switch: one colour, one piece
        if (colored < PIECES_GET_COUNT_COLOR_NUM && !MmkvStore.getBoolean("debug_show_puzzle_hint", false)) {
            MmkvStore.putInt(KEY_COLORED_NUM, colored)
            return
        }
        MmkvStore.putInt(KEY_COLORED_NUM, 0)
        val puzzle = collectingPuzzle() ?: return
        val piece = (1..puzzle.totalPieceCount).first { !puzzle.receivedPiece.contains(it) }
        puzzle.addReceivedPiece(piece)
        puzzle.newReceivePieces.add(piece)
        if (puzzle.status == PiecesPuzzleEntity.PUZZLE_STATUS_LOCK) {
            puzzle.status = PiecesPuzzleEntity.PUZZLE_STATUS_ONGOING
        }
        MmkvStore.putInt(KEY_REWARD_PIECES, MmkvStore.getInt(KEY_REWARD_PIECES, 0) + 1)
        save()
    }

    /**
     * Leaving a picture starts its colour count again.
     */
    fun resetCurrentColorNum() {
        currentColorNum = 0
    }

    /**
     * Pieces given since the last call (the reward dialog tells them once).
     */
    fun checkRewardPieces(): Int {
        val count = MmkvStore.getInt(KEY_REWARD_PIECES, 0)
        MmkvStore.putInt(KEY_REWARD_PIECES, 0)
        return count
    }

    /**
     * Pieces received but not yet placed, over all puzzles.
     */
    fun getReceivedNotPuzzlePieces(): Int {
        return initData().sumOf { it.receivedPiecesCnt - it.coloredPiecesCnt }
    }

    /**
     * The page of this puzzle was shown: its new pieces are no longer new.
     */
    fun readPieces(entity: PiecesPuzzleEntity) {
        if (entity.newReceivePieces.isNotEmpty()) {
            entity.newReceivePieces.clear()
            save()
        }
    }

    /**
     * A piece was placed. A puzzle placed complete gives its medal and hints once, and the next
     * puzzle starts.
     */
    @Synchronized
    fun fillPiecesNum() {
        val list = initData()
        for ((index, entity) in list.withIndex()) {
            if (entity.status == PiecesPuzzleEntity.PUZZLE_STATUS_COMPLETE && !entity.isRewardReceived) {
                entity.isRewardReceived = true
                TipManager.addFreeTips(entity.rewardHintCount)
                MedalManager.INSTANCE.addNewMedal(entity.id, entity.medalIcon)
                val next = list.getOrNull(index + 1)
                if (next != null && next.status == PiecesPuzzleEntity.PUZZLE_STATUS_LOCK) {
                    next.status = PiecesPuzzleEntity.PUZZLE_STATUS_ONGOING
                }
            }
        }
        save()
    }

    /**
     * The jigsaw screen closed: its progress is saved and read again next time.
     */
    @Synchronized
    fun onDestroy() {
        save()
        puzzles = null
    }
}
