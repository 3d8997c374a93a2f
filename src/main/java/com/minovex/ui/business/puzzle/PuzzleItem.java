/*
 * Binds one pager page by handing its PiecesPuzzleEntity, the callback and the page position to a
 * PuzzleFillImageView. Clicking a completed page logs an analytics event and reopens
 * PiecesRewardDialog with claimed set to true. fillPiece draws a filled area and opens the same
 * dialog with claimed set to false once the entity reads complete. release recycles the view's
 * piece bitmaps and drops the reference, after which getFillImageView returns null and fillPiece
 * runs only its status check.
 */
package com.minovex.ui.business.puzzle;

import android.view.View;

import com.minovex.base.AbstractViewHolder;
import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.base.ItemType;
import com.minovex.paintcolor.pdf.entity.AreaEntity;
import com.minovex.ui.business.puzzle.entity.PiecesPuzzleEntity;
import com.minovex.ui.business.puzzle.fill.PuzzleFillImageView;
import com.minovex.ui.widget.dialog.PiecesRewardDialog;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * One page of the jigsaw pager: the puzzle picture with its placed pieces.
 */
public class PuzzleItem extends ItemType<PiecesPuzzleEntity, AbstractViewHolder> {

    private final PuzzleFillImageView.PiecesCallback callback;
    /**
     * Set on each bind; null before the first bind and after release.
     */
    private PuzzleFillImageView fillImageView;

    public PuzzleItem(PiecesPuzzleEntity data, PuzzleFillImageView.PiecesCallback callback) {
        super(data, JIGSAW);
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_pieces_puzzle;
    }

    @Override
    protected AbstractViewHolder createViewHolder(View view) {
        return new AbstractViewHolder(view);
    }

    @Override
    public void bindViewHolder(AbstractViewHolder holder, boolean payload) {
        fillImageView = holder.findViewById(R.id.puzzle_fill_view);
        fillImageView.setPiecesPuzzleEntity(data, callback, getPosition());
        // a completed puzzle shows its medal again, with a share button
        holder.itemView.setOnClickListener(data.getStatus() == PiecesPuzzleEntity.PUZZLE_STATUS_COMPLETE ? v -> {
            AnalyticsHelper.ScrapAnalytics.logScrapMedal();
            showReward(true);
        } : null);
    }

    private void showReward(boolean claimed) {
        // claimed is true when the dialog is opened from a page click and false when it is opened
        // from fillPiece.
        PiecesRewardDialog dialog = new PiecesRewardDialog(getContext(), data.getRewardHintCount());
        dialog.setData(data, claimed);
        dialog.show();
    }

    public PuzzleFillImageView getFillImageView() {
        return fillImageView;
    }

    /**
     * The completion check runs even when no view is bound, and it needs a non-null context to
     * build the dialog.
     */
    public void fillPiece(AreaEntity areaEntity, int num) {
        if (fillImageView != null) {
            fillImageView.fillNum(areaEntity, num);
        }
        // the last piece: its hints, then its medal
        if (data.getStatus() == PiecesPuzzleEntity.PUZZLE_STATUS_COMPLETE && getContext() != null) {
            showReward(false);
        }
    }

    public void release() {
        if (fillImageView != null) {
            fillImageView.recyclerPiecesBitmap();
            fillImageView = null;
        }
    }
}
