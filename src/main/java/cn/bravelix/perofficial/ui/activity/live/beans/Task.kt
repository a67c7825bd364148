package cn.bravelix.perofficial.ui.activity.live.beans

/**
 * One task of the live room's task panel. complete_num of num steps are done; grant_prize "0"
 * means its prize is not claimed yet; data is the prize in coins. The panel also puts header and
 * footer rows of this type in its list, told apart by type ("head<index>", "footer").
 */
data class Task(
    val id: String,
    val task_type: String,
    val complete_num: String,
    val num: String,
    val grant_prize: String,
    val data: String,
    val image: String,
    val desc: String,
    val name: String,
    val task_conf_id: String,
    val relation_type: String,
    val router: Router?,
    val status: String,
    val button_text: String,
    val type: String,
    val sort: String
)
