package com.garvetor.SuperReal.module;

/**
 * 一轮活体检测的记录：action为各动作序号(FVLivingType.ordinal())依次拼接，
 * action_time为各动作从提示到结束的毫秒数，以逗号分隔
 */
public class Action {
    public String action;
    public String action_time;

    /**
     * 复制当前内容，调用方随后会清空两个StringBuilder
     */
    public Action(StringBuilder action, StringBuilder actionTime) {
        this.action = action.toString();
        this.action_time = actionTime.toString();
    }
}
