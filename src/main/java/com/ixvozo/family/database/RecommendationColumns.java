package com.ixvozo.family.database;

import android.provider.BaseColumns;

/** Columns describing a recommendation item. */
public class RecommendationColumns implements BaseColumns
{

}
