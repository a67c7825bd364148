package cn.bravelix.perofficial.model

/**
 * The head of the planner-type list page: the planners the user follows (atten_planner, total
 * of them and the first ones) and the recommended planners (recom_planner).
 */
class LcsTypeListBean {
    var atten_planner: AttenPlannerBean? = null
    var recom_planner: MutableList<RecomPlannerBean>? = null

    class AttenPlannerBean {
        var total: String? = null
        var data: MutableList<DataBean>? = null

        class DataBean {
            var p_uid: String? = null
            var name: String? = null
            var image: String? = null
        }
    }

    class RecomPlannerBean {
        var p_uid: String? = null
        var name: String? = null
        var image: String? = null
        var summary: String? = null
    }
}
