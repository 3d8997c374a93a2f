/*
 * Wraps a list of puzzle summaries under a content field. Each entry holds an id, name, type,
 * publish time, finished and medal picture references, and a hint count. Both classes are plain
 * getter/setter holders with no logic, and publish_time stays a String that is never parsed here.
 */
package com.minovex.ui.business.puzzle.entity;

import com.minovex.data.local.data.IJsonEntity;

import java.util.List;

public class PuzzleListData implements IJsonEntity {

    /**
     * Null until setContent is called; getContent returns it as stored.
     */
    private List<PuzzleDetailData> content;

    public List<PuzzleDetailData> getContent() {
        return content;
    }

    public void setContent(List<PuzzleDetailData> content) {
        this.content = content;
    }

    /**
     * One puzzle summary. It is a static nested class, so it can be created without an outer
     * PuzzleListData.
     */
    public static class PuzzleDetailData implements IJsonEntity {
        /**
         * Hint count for the puzzle, 0 unless set.
         */
        private int hints_count;

        private String id;
        private String name;
        private String type;
        private String publish_time;
        private String finish_pic;
        private String medal_pic;

        public String getFinish_pic() {
            return finish_pic;
        }

        public int getHints_count() {
            return hints_count;
        }

        public String getId() {
            return id;
        }

        public String getMedal_pic() {
            return medal_pic;
        }

        public String getName() {
            return name;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public String getType() {
            return type;
        }

        public void setFinish_pic(String finish_pic) {
            this.finish_pic = finish_pic;
        }

        public void setHints_count(int hints_count) {
            this.hints_count = hints_count;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMedal_pic(String medal_pic) {
            this.medal_pic = medal_pic;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
