/*
 * Reorders a list of category entities in place, using an order picked once from an A/B test
 * bucket. When the class loads, the static block reads the bucket string and chooses one of
 * several fixed id arrays. sortCategories then puts three fixed ids at the front, followed by the
 * remaining entities in the chosen array's order, and writes the result back into the caller's
 * list.
 */
package com.minovex.common.utils;

import app.abtest.AbTestConfig;
import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.library.base.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryFilter {

    /**
     * Static, so the bucket is read only once per class load; a later change in the test config is
     * not seen until the process restarts.
     */
    private static String bucket = AbTestConfig.getInstance().getCategoryOrderTest();
    private static String[] categoryOrder;

    static {
        // Only buckets "2", "3", "4" and "5" get an order, and their arrays differ in sequence and
        // in which ids they include.
        switch (bucket) {
            case "3":
                categoryOrder = new String[]{
                        "5d367f2bda82d70001bfae0d",
                        "5d710c0e5446110001b7233e",
                        "5db665c82b2e7d0001b1f4ee",
                        "5c62d3659ae8690001335a47",
                        "5df6e8100b9dd20001a60ed3",
                        "5df6e8160b9dd20001a60ed6",
                        "5c62d31d9ae8690001335a45",
                        "5c6260816396040001c14666",
                        "5c62d3049ae8690001335a44",
                        "5bf651b24de2380001d49dfe",
                        "5bf651b24de2380001d49dfd",
                        "5d255da88aa1720001259e6f",
                        "5c63d74e19c28a0001a2d859",
                        "5d5a0388c3581b0001d86ba6",
                        "5d5a036bc3581b0001d86ba4",
                        "5d255d8d8aa1720001259e6d",
                        "5d255d848aa1720001259e6c",
                        "5d255d968aa1720001259e6e",
                        "5bf651b24de2380001d49dfb",
                        "5c6d3def9a82810001d858c5",
                        "5cd41c079ba51c000115a612",
                };
                break;
            case "4":
                categoryOrder = new String[]{
                        "5d710c0e5446110001b7233e",
                        "5db665c82b2e7d0001b1f4ee",
                        "5d367f2bda82d70001bfae0d",
                        "5bf651b24de2380001d49dfe",
                        "5bf651b24de2380001d49df9",
                        "5c62d31d9ae8690001335a45",
                        "5bf651b24de2380001d49dfd",
                        "5d5a036bc3581b0001d86ba4",
                        "5c63d74e19c28a0001a2d859",
                        "5d255da88aa1720001259e6f",
                        "5d5a0388c3581b0001d86ba6",
                        "5d255d848aa1720001259e6c",
                        "5d255d8d8aa1720001259e6d",
                        "5d255d968aa1720001259e6e",
                        "5c6260816396040001c14666",
                        "5c62d3659ae8690001335a47",
                        "5c62d3049ae8690001335a44",
                        "5c6d3def9a82810001d858c5",
                        "5cd41c079ba51c000115a612",
                        "5bf651b24de2380001d49dfb",
                };
                break;
            case "5":
                categoryOrder = new String[]{
                        "5c62d3659ae8690001335a47",
                        "5c6260816396040001c14666",
                        "5c62d3049ae8690001335a44",
                        "5d367f2bda82d70001bfae0d",
                        "5bf651b24de2380001d49dfd",
                        "5bf651b24de2380001d49df9",
                        "5c62d31d9ae8690001335a45",
                        "5db665c82b2e7d0001b1f4ee",
                        "5d255da88aa1720001259e6f",
                        "5c63d74e19c28a0001a2d859",
                        "5d5a0388c3581b0001d86ba6",
                        "5bf651b24de2380001d49dfe",
                        "5d5a036bc3581b0001d86ba4",
                        "5c6d3def9a82810001d858c5",
                        "5d255d8d8aa1720001259e6d",
                        "5bf651b24de2380001d49dfb",
                        "5d710c0e5446110001b7233e",
                        "5d255d848aa1720001259e6c",
                        "5d255d968aa1720001259e6e",
                        "5cd41c079ba51c000115a612",
                };
                break;
            case "2":
                categoryOrder = new String[]{
                        "5d367f2bda82d70001bfae0d",
                        "5d710c0e5446110001b7233e",
                        "5db665c82b2e7d0001b1f4ee",
                        "5c62d3659ae8690001335a47",
                        "5bf651b24de2380001d49df9",
                        "5c62d31d9ae8690001335a45",
                        "5c6260816396040001c14666",
                        "5c62d3049ae8690001335a44",
                        "5bf651b24de2380001d49dfe",
                        "5bf651b24de2380001d49dfd",
                        "5d255da88aa1720001259e6f",
                        "5c63d74e19c28a0001a2d859",
                        "5d5a0388c3581b0001d86ba6",
                        "5d5a036bc3581b0001d86ba4",
                        "5d255d8d8aa1720001259e6d",
                        "5d255d848aa1720001259e6c",
                        "5d255d968aa1720001259e6e",
                        "5bf651b24de2380001d49dfb",
                        "5c6d3def9a82810001d858c5",
                        "5cd41c079ba51c000115a612",
                };
                break;
            default:
                // Any other bucket value gets an empty array, which makes sortCategories return at
                // once and leave the list untouched.
                categoryOrder = new String[0];
                break;
        }
    }

    /*
     * Puts the pinned categories first, then the others in this bucket's order;
     * categories missing from the order are dropped.
     */
    public static void sortCategories(List<CategoryEntity> data) {
        // Skips work when no order is active or CollectionUtil reports the input as empty.
        if (categoryOrder.length == 0 || CollectionUtil.isEmpty(data)) {
            return;
        }
        // Collects the output separately so the input can still be searched while the result is
        // being built.
        List<CategoryEntity> sortedList = new ArrayList<>(data.size());
        CategoryEntity entity;
        for (int i = 0; i < data.size(); i++) {
            entity = data.get(i);
            // These three ids are pinned to the top whatever the bucket is, and they keep their
            // original relative order; every entity with one of these ids is kept.
            if (entity.getId().equals("5bf651b24de2380001d49dfa")
                    || entity.getId().equals("5df35ba67e167100015015d6")
                    || entity.getId().equals("bonus")) {
                sortedList.add(entity);
            }
        }
        // Takes the pinned entities out (removeAll matches by equals) so that the loop below
        // searches only the remaining ones.
        data.removeAll(sortedList);

        // The outer loop follows the order array and the inner loop scans the data, so the output
        // follows the array rather than the input. For example, with data [A(id y), B(id x)] and
        // order [x, y], the result is [B, A]. The break means that only the first entity with a
        // given id is taken. The cost grows with the order length times the list size.
        for (int i = 0; i < categoryOrder.length; i++) {
            for (int j = 0; j < data.size(); j++) {
                entity = data.get(j);
                if (entity.getId().equals(categoryOrder[i])) {
                    sortedList.add(entity);
                    break;
                }
            }
        }
        // Rewrites the caller's list in place, so the list passed in must be mutable.
        data.clear();
        data.addAll(sortedList);
    }
}
