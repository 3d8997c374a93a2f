/*
 * Pairs an id with a cover string as an IJsonEntity.
 */
package com.minovex.data.db.entities;

import com.minovex.data.local.data.IJsonEntity;

public class ActivityCoverEntity implements IJsonEntity {

    public String id;
    public String cover;
}
