package cn.bravelix.perofficial.model;

import java.io.Serializable;

/**
 * The answer to adding points for a task (addScore, e.g. the daily reading); callers only check
 * that it came.
 */
public class AddScoreModel implements Serializable {
}
