/*
 * Holds the state of one piece puzzle: asset file names, a lock/ongoing/complete status, a hint
 * reward, and three lists of piece ids (received, colored and newly received). The adders skip
 * duplicates. The list getters lazily create and store empty lists, so callers can add to them.
 * The count methods report zero without allocating. getItemType and getUnFillOfReceivedPiece
 * combine the received and colored lists to classify pieces, and colored takes precedence over
 * received.
 */
package com.minovex.ui.business.puzzle.entity;

import androidx.annotation.NonNull;

import com.minovex.data.local.data.IJsonEntity;

import java.util.ArrayList;
import java.util.List;

public class PiecesPuzzleEntity implements IJsonEntity {
    /**
     * Status values that PuzzleFillImageView.setPiecesPuzzleEntity compares against.
     */
    static final public int PUZZLE_STATUS_LOCK = 0;
    static final public int PUZZLE_STATUS_ONGOING = 1;
    static final public int PUZZLE_STATUS_COMPLETE = 2;
    private String id;
    private String name;
    private int totalPieceCount;
    private String medalIcon;
    private String coloredFile;
    private String merFile;
    private String lineFile;
    private String regionFile;
    private int status;
    private int rewardHintCount;
    private boolean isRewardReceived;
    private List<Integer> receivedPiece;
    private List<Integer> coloredPiece;
    private List<Integer> newReceivePieces;

    /**
     * Lazily creates the list and ignores an id that is already present, so the list stays free of
     * duplicates. The contains check is linear, so each add costs O(n).
     */
    public void addColoredPiece(int pieceId) {
        if (coloredPiece == null) {
            coloredPiece = new ArrayList<>();
        }
        if (coloredPiece.contains(pieceId)) {
            return;
        }
        coloredPiece.add(pieceId);
    }

    public void addReceivedPiece(int pieceId) {
        if (receivedPiece == null) {
            receivedPiece = new ArrayList<>();
        }
        if (receivedPiece.contains(pieceId)) {
            return;
        }
        receivedPiece.add(pieceId);
    }

    /**
     * Returns the live list, creating and storing an empty one if there is none, so changes made
     * through it persist in this entity.
     */
    public List<Integer> getColoredPiece() {
        if (coloredPiece == null) {
            coloredPiece = new ArrayList<>();
        }
        return coloredPiece;
    }

    public int getColoredPiecesCnt() {
        return coloredPiece == null ? 0 : coloredPiece.size();
    }

    /**
     * Returns 1 for a colored piece, 2 for a received piece that is not colored, and 3 otherwise.
     * Colored wins when an id is in both lists.
     */
    public int getItemType(int pieceNum) {
        if (coloredPiece != null && coloredPiece.contains(pieceNum)) {
            return 1;
        } else if (receivedPiece != null && receivedPiece.contains(pieceNum)) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Like getColoredPiece, returns the stored list itself.
     */
    public List<Integer> getNewReceivePieces() {
        if (newReceivePieces == null) {
            newReceivePieces = new ArrayList<>();
        }
        return newReceivePieces;
    }

    public List<Integer> getReceivedPiece() {
        if (receivedPiece == null) {
            receivedPiece = new ArrayList<>();
        }
        return receivedPiece;
    }

    public int getReceivedPiecesCnt() {
        return receivedPiece == null ? 0 : receivedPiece.size();
    }

    /**
     * Returns received ids that are not yet colored, keeping received order. Returns null when
     * nothing was received, and the received list itself (not a copy) when nothing is colored. For
     * example, received [3,5,7] with colored [5] gives [3,7].
     */
    public List<Integer> getUnFillOfReceivedPiece() {
        if (receivedPiece == null) {
            return null;
        } else if (coloredPiece == null) {
            return receivedPiece;
        }

        List<Integer> unfilled = new ArrayList<>();
        for (Integer piece : receivedPiece) {
            if (!coloredPiece.contains(piece)) {
                unfilled.add(piece);
            }
        }
        return unfilled;
    }

    public String getColoredFile() {
        return coloredFile;
    }

    public String getId() {
        return id;
    }

    public String getLineFile() {
        return lineFile;
    }

    public String getMedalIcon() {
        return medalIcon;
    }

    public String getMerFile() {
        return merFile;
    }

    public String getName() {
        return name;
    }

    public String getRegionFile() {
        return regionFile;
    }

    public int getRewardHintCount() {
        return rewardHintCount;
    }

    public int getStatus() {
        return status;
    }

    public int getTotalPieceCount() {
        return totalPieceCount;
    }

    /**
     * Reads the same field as isRewardReceived(); both setters write it too.
     */
    public boolean isIsRewardReceived() {
        return isRewardReceived;
    }

    /**
     * Unlike the other readers, this does not create the list, so newReceivePieces must already be
     * set or fetched through getNewReceivePieces.
     */
    public boolean isNewReceiveItem(int pieceNum) {
        return newReceivePieces.contains(pieceNum);
    }

    public boolean isRewardReceived() {
        return isRewardReceived;
    }

    public void setColoredFile(String coloredFile) {
        this.coloredFile = coloredFile;
    }

    /**
     * Stores the given list reference. A null is allowed, and the readers treat it as empty.
     */
    public void setColoredPiece(List<Integer> coloredPiece) {
        this.coloredPiece = coloredPiece;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsRewardReceived(boolean isRewardReceived) {
        this.isRewardReceived = isRewardReceived;
    }

    public void setLineFile(String lineFile) {
        this.lineFile = lineFile;
    }

    public void setMedalIcon(String medalIcon) {
        this.medalIcon = medalIcon;
    }

    public void setMerFile(String merFile) {
        this.merFile = merFile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewReceivePieces(@NonNull List<Integer> newReceivePieces) {
        this.newReceivePieces = newReceivePieces;
    }

    public void setReceivedPiece(List<Integer> receivedPiece) {
        this.receivedPiece = receivedPiece;
    }

    public void setRegionFile(String regionFile) {
        this.regionFile = regionFile;
    }

    public void setRewardHintCount(int rewardHintCount) {
        this.rewardHintCount = rewardHintCount;
    }

    public void setRewardReceived(boolean rewardReceived) {
        isRewardReceived = rewardReceived;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalPieceCount(int totalPieceCount) {
        this.totalPieceCount = totalPieceCount;
    }
}
