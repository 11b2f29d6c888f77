/*
 * Shows a modal dialog for recording either the unfolded or the folded arm posture, chosen by
 * isUnfold, and compares the stored posture with the live one joint by joint. While visible is
 * true, the dialog refreshes settings through SettingsViewModel and subscribes
 * SetUnfoldOrExpandViewModel to joint and TCP movement. It releases that subscription when it
 * leaves composition. Stored joints come from SettingsViewModel's expand or retract list and live
 * joints from the other view model's cachedJointPoint; the private formatters turn both from
 * radians into degrees with two decimals. The bottom row hands clear, cancel and save to action
 * objects built from the caller's callbacks, and cancel and save also receive the visible flag.
 */
package cn.galritra.weld.settings

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel

import cn.galritra.util.AuboMathUtils
import cn.galritra.util.ContainerUtil
import cn.galritra.weld.R
import cn.galritra.weld.models.FoldUnfoldInfo
import cn.galritra.weld.ui.theme.WeldingRobotTheme
import cn.galritra.ui.theme.color1CA3FF
import cn.galritra.ui.theme.commonBtnBorderColor

//定义一个公共的高度变量
val commonBtnHeight = 32.dp

//定义一个公共的字号变量
val commonBtnTextSize = 13.sp

/**
 * The caller owns visible: the dialog composes nothing while it is false, and both the cancel and
 * save actions receive it. isUnfold picks the title, the picture, the hint word and which stored
 * list is shown. Changing it does not restart the effects below.
 */
@Composable
fun SetFoldOrUnfoldPostureDialog(
    positiveText: String = "保存",
    negativeText: String = "取消",
    onNegativeClick: (() -> Unit)? = null,
    onPositiveClick: ((List<Double>) -> Unit)? = null,
    onResetClick: (() -> Unit)? = null,
    visible: MutableState<Boolean>,
    isUnfold: Boolean
) {
    // Because this returns before any effect is created, hiding the dialog removes both effects
    // from composition. That disposes the subscription and lets the next opening run the
    // LaunchedEffect again.
    if (!visible.value) {
        return
    }

    // viewModel() returns instances scoped to the nearest ViewModelStoreOwner. They outlive this
    // dialog closing and are shared with any other composable under the same owner that asks for
    // the same types.
    val setUnfoldOrExpandViewModel = viewModel<SetUnfoldOrExpandViewModel>()
    val settingsViewModel = viewModel<SettingsViewModel>()

    // This holds the current LifecycleOwner, not a Context, and it is handed to the subscription
    // below as its lifecycle owner.
    val context = LocalLifecycleOwner.current

    // The constant key runs this block once per entry into composition, so switching isUnfold
    // while the dialog is open does not repeat the refresh or the subscription. Inside the one
    // coroutine, the refresh is called before the subscribe.
    LaunchedEffect(key1 = "subcribeJointAndTcpMovement") {
        // The stored poses are refreshed once each time the dialog opens, not on every recomposition.
        settingsViewModel.refreshSettingInfo()
        setUnfoldOrExpandViewModel.subscribeJointAndTcpMovement(lifecycleOwner = context)
    }

    // This uses the same constant key as the LaunchedEffect, so disposal runs only when the dialog
    // leaves composition. The lambda must yield a DisposableEffectResult, and UnsubscribeOnDispose
    // supplies it for this view model.
    DisposableEffect(key1 = "subcribeJointAndTcpMovement") {
        UnsubscribeOnDispose(setUnfoldOrExpandViewModel)
    }
    // This is read on each recomposition and feeds only the live column; the two other columns
    // read SettingsViewModel instead.
    val foldUnfoldInfo = setUnfoldOrExpandViewModel.cachedJointPoint

    // The dismiss handler is empty, so back presses and taps outside leave visible unchanged. The
    // dialog goes away only when visible becomes false.
    Dialog(
        onDismissRequest = dismissRequest@{},
        properties = DialogProperties(
            usePlatformDefaultWidth = false, //设置为false，就会沾满外层的窗口
        )
    ) {
        // This is a fixed dialog width. Because the platform default width is turned off, the
        // 700dp is applied as given rather than capped.
        val dlgW = 700.dp
        val dlgRad = 16.dp

        // 各个模块之间间隔
        val lef_right_space = 16.dp
        // This works out to 40 - 19 = 21dp. It is the start inset of every table cell, so text in
        // all three columns begins at the same offset.
        val tcp_joint_right_space = 40.dp - 19.dp
        // This is the vertical padding of the three header cells. With their 13sp text it makes
        // header rows taller than the joint rows, which use 5dp padding.
        val tcp_joint_top_space = 8.dp
        // This is used only for the bottom button row, whose top padding is 16 - 5 = 11dp and
        // bottom padding is 16 + 1 = 17dp.
        val tcp_joint_bottom_space = 16.dp
        val joint_top_space = 21.dp
        val joint_space = 5.dp

        // This is the gap between the hint line and the table.
        val v_space = 11.dp
        val keyTxtColor = Color(0xffc4d8f1)
        val valueTxtColor = Color(0xffa4b8cc)
        val divider = Color(0xff3b537c)


        val oneDp = 1.dp
        // The background uses a shape with 16dp rounded corners, but the Column does not clip.
        // Children that draw to the edge are therefore not trimmed to those corners.
        Column(
            modifier = Modifier
                .width(dlgW)
                .wrapContentHeight()
                .background(
                    color = Color(color = 0xff0d2b5f),
                    shape = RoundedCornerShape(dlgRad)
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // This is a 41dp header strip. Its TopStart alignment is overridden by the title's own
            // Center alignment.
            Box(
                modifier = Modifier
                    .height(41.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = if (isUnfold) "设置展开姿态" else "设置收拢姿态",
                    modifier = Modifier
                        .align(Alignment.Center),

                    color = Color.White,
                    fontSize = 16.sp
                )
            }

            // This full-width 1dp rule separates the header from the body, and the same colour is
            // reused above the buttons.
            Divider(thickness = oneDp, color = Color(0xff5f759b))


            // The icon takes 342dp, the spacer 21dp and the rule 1dp. That leaves 700 - 364 =
            // 336dp for the table column, or about 112dp for each of its three weighted columns.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {

                // tint Unspecified keeps the drawable's own colours instead of tinting them with
                // the content colour. The 23dp vertical padding leaves 232 - 46 = 186dp of height
                // for the picture itself.
                Icon(
                    painter = painterResource(id = if (isUnfold) R.drawable.expand_pose_pic else R.drawable.closed_pose_pic),
                    contentDescription = null,
                    modifier = Modifier
                        .size(342.dp, 232.dp)
                        .padding(vertical = 23.dp),
                    tint = Color.Unspecified,

                    )


                // This spacer is square, but inside this Row only its 21dp width acts as the gap
                // before the rule.
                Spacer(modifier = Modifier.size(joint_top_space))

                // This filled Spacer is 1dp wide and 233dp tall and serves as the vertical rule
                // between picture and table, one dp taller than the icon's 232dp box.
                Spacer(
                    modifier = Modifier
                        .background(Color(0xff5f759b))
                        .width(oneDp)
                        .height(233.dp)
                )

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                ) {

                    // This 20dp top gap sits above the hint line and pushes the table down inside
                    // the right-hand area.
                    Spacer(modifier = Modifier.height(20.dp))

                    // This row is centred horizontally in the table column, so the hint stays
                    // centred whatever its length.
                    Row(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.Top
                    ) {
                        // The Row aligns its children to the top, but this icon overrides that
                        // with CenterVertically, so it centres against the hint text beside it.
                        Image(
                            painter = painterResource(id = R.mipmap.ic_inform),
                            contentDescription = "Inform Icon",
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                        )
                        // Only the posture word in the hint changes with isUnfold; the rest of the
                        // sentence is shared.
                        Text(
                            "请通过拖动示教，调整协作臂到${if (isUnfold) "展开" else "收拢"}姿态",
                            modifier = Modifier
                                .padding(start = joint_space),
                            color = Color(0xfffaad14),
                            fontSize = 11.sp
                        )
                    }
                    Spacer(modifier = Modifier.height(v_space))
                    // Three independent weight(1f) columns make up the table. Their rows line up
                    // only because each column repeats the same sequence: a 13sp header padded
                    // 8dp, then six 11sp cells padded 5dp, separated by 1dp dividers. Changing the
                    // padding, font size or number of cells in one column shifts its rows against
                    // the other two.
                    Row(
                        modifier = Modifier,
                        verticalAlignment = Alignment.Top
                    ) {
                        Column(
                            modifier = Modifier
                                .weight(1f),
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = "关节",
                                modifier = Modifier.padding(
                                    start = tcp_joint_right_space,
                                    top = tcp_joint_top_space,
                                    bottom = tcp_joint_top_space
                                ),
                                color = keyTxtColor,
                                fontSize = 13.sp
                            )
                            Divider(
                                thickness = oneDp, color = divider
                            )
                            // The labels J1 to J6 correspond to indices 0 to 5 in the stored and
                            // live columns, in the same row order.
                            Text(
                                text = "J1",
                                Modifier.padding(
                                    start = tcp_joint_right_space,
                                    top = joint_space,
                                    bottom = joint_space
                                ),

                                color = valueTxtColor,
                                fontSize = 11.sp

                            )
                            Divider(
                                thickness = oneDp, color = divider
                            )

                            Text(
                                text = "J2",
                                Modifier.padding(
                                    start = tcp_joint_right_space,
                                    top = joint_space,
                                    bottom = joint_space
                                ),
                                color = valueTxtColor,
                                fontSize = 11.sp
                            )
                            Divider(
                                thickness = oneDp, color = divider
                            )

                            Text(
                                text = "J3",
                                Modifier.padding(
                                    start = tcp_joint_right_space,
                                    top = joint_space,
                                    bottom = joint_space
                                ),
                                color = valueTxtColor,
                                fontSize = 11.sp

                            )
                            Divider(
                                thickness = oneDp, color = divider
                            )
                            Text(
                                text = "J4",
                                Modifier.padding(
                                    start = tcp_joint_right_space,
                                    top = joint_space,
                                    bottom = joint_space
                                ),
                                color = valueTxtColor,
                                fontSize = 11.sp
                            )
                            Divider(
                                thickness = oneDp, color = divider
                            )
                            Text(
                                text = "J5",
                                Modifier.padding(
                                    start = tcp_joint_right_space,
                                    top = joint_space,
                                    bottom = joint_space
                                ),
                                color = valueTxtColor,

                                fontSize = 11.sp
                            )
                            Divider(
                                thickness = oneDp, color = divider
                            )
                            Text(
                                text = "J6",
                                Modifier.padding(
                                    start = tcp_joint_right_space,
                                    top = joint_space,
                                    bottom = joint_space
                                ),
                                color = valueTxtColor,
                                fontSize = 11.sp
                            )
                        }

                        // This column reads expandPoseList when isUnfold is true and
                        // retractPoseList otherwise, through .value on each recomposition. A list
                        // that reports fewer than six entries shows -- in every row.
                        Column(
                            modifier = Modifier
                                .weight(1f),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The header word follows isUnfold, just like the list chosen for the
                            // cells below it.
                            Text(
                                text = if (isUnfold) "展开姿态" else "收拢姿态",
                                modifier = Modifier.padding(
                                    top = tcp_joint_top_space,
                                    bottom = tcp_joint_top_space,
                                    start = tcp_joint_right_space
                                ),
                                color = keyTxtColor,
                                fontSize = 13.sp
                            )

                            Divider(
                                thickness = oneDp, color = divider
                            )
                            // Each cell picks the list first and then formats one fixed index. For
                            // example, with isUnfold false this row shows element 0 of
                            // retractPoseList.
                            Text(
                                text = if(isUnfold) geUnfoldtStrValue(0,settingsViewModel.expandPoseList.value)  else geUnfoldtStrValue(0,settingsViewModel.retractPoseList.value),
                                modifier = Modifier.padding(
                                    start = tcp_joint_right_space,
                                    top = joint_space,
                                    bottom = joint_space
                                ),
                                color = valueTxtColor,
                                fontSize = 11.sp
                            )


                            Divider(
                                thickness = oneDp, color = divider
                            )
                            Text(
                                text = if(isUnfold) geUnfoldtStrValue(1,settingsViewModel.expandPoseList.value)  else geUnfoldtStrValue(1,settingsViewModel.retractPoseList.value),
                                modifier = Modifier.padding(
                                    start = tcp_joint_right_space,
                                    top = joint_space,
                                    bottom = joint_space
                                ),
                                color = valueTxtColor,
                                fontSize = 11.sp
                            )

                            Divider(
                                thickness = oneDp, color = divider
                            )
                            Text(
                                text = if(isUnfold) geUnfoldtStrValue(2,settingsViewModel.expandPoseList.value)  else geUnfoldtStrValue(2,settingsViewModel.retractPoseList.value),
                                Modifier.padding(
                                    start = tcp_joint_right_space,
                                    top = joint_space,
                                    bottom = joint_space
                                ),
                                color = valueTxtColor,
                                fontSize = 11.sp
                            )

                            Divider(
                                thickness = oneDp, color = divider
                            )
                            Text(
                                text = if(isUnfold) geUnfoldtStrValue(3,settingsViewModel.expandPoseList.value)  else geUnfoldtStrValue(3,settingsViewModel.retractPoseList.value),
                                modifier = Modifier.padding(
                                    start = tcp_joint_right_space,
                                    top = joint_space,
                                    bottom = joint_space
                                ),
                                color = valueTxtColor,
                                fontSize = 11.sp
                            )

                            Divider(
                                thickness = oneDp, color = divider
                            )
                            Text(
                                text = if(isUnfold) geUnfoldtStrValue(4,settingsViewModel.expandPoseList.value)  else geUnfoldtStrValue(4,settingsViewModel.retractPoseList.value),
                                modifier = Modifier.padding(
                                    start = tcp_joint_right_space,
                                    top = joint_space,
                                    bottom = joint_space
                                ),

                                color = valueTxtColor,
                                fontSize = 11.sp

                            )
                            Divider(
                                thickness = oneDp, color = divider
                            )
                            Text(
                                text = if(isUnfold) geUnfoldtStrValue(5,settingsViewModel.expandPoseList.value)  else geUnfoldtStrValue(5,settingsViewModel.retractPoseList.value),
                                modifier = Modifier.padding(
                                    start = tcp_joint_right_space,
                                    top = joint_space,
                                    bottom = joint_space
                                ),
                                color = valueTxtColor,
                                fontSize = 11.sp
                            )
                        }

                        // This is the live column, shaded to set it apart. While fewer than six
                        // live joints are cached, it shows empty text rather than --.
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .background(Color(0xff213c6a)),
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = "实时姿态",
                                modifier = Modifier.padding(
                                    start = tcp_joint_right_space,
                                    top = tcp_joint_top_space,
                                    bottom = tcp_joint_top_space
                                ),
                                color = Color.White,
                                fontSize = 13.sp
                            )
                            Divider(
                                thickness = oneDp, color = divider
                            )
                            // The formatter is called with a fixed index per row, from 0 for J1
                            // through 5 for J6, always against the same foldUnfoldInfo snapshot.
                            Text(
                                text = getStrValue(0, foldUnfoldInfo),
                                modifier = Modifier.padding(
                                    start = tcp_joint_right_space,
                                    top = joint_space,
                                    bottom = joint_space
                                ),
                                color = Color.White,
                                fontSize = 11.sp
                            )
                            Divider(
                                thickness = oneDp, color = divider
                            )
                            Text(
                                text = getStrValue(1, foldUnfoldInfo),
                                modifier = Modifier.padding(
                                    start = tcp_joint_right_space,
                                    top = joint_space,
                                    bottom = joint_space
                                ),
                                color = Color.White,
                                fontSize = 11.sp
                            )
                            Divider(
                                thickness = oneDp, color = divider
                            )
                            Text(
                                text = getStrValue(2, foldUnfoldInfo),
                                modifier = Modifier.padding(
                                    start = tcp_joint_right_space,
                                    top = joint_space,
                                    bottom = joint_space
                                ),
                                color = Color.White,
                                fontSize = 11.sp
                            )
                            Divider(
                                thickness = oneDp, color = divider
                            )
                            Text(
                                text = getStrValue(3, foldUnfoldInfo),
                                modifier = Modifier.padding(
                                    start = tcp_joint_right_space,
                                    top = joint_space,
                                    bottom = joint_space
                                ),
                                color = Color.White,
                                fontSize = 11.sp
                            )
                            Divider(
                                thickness = oneDp, color = divider
                            )
                            Text(
                                text = getStrValue(4, foldUnfoldInfo),
                                modifier = Modifier.padding(
                                    start = tcp_joint_right_space,
                                    top = joint_space,

                                    bottom = joint_space
                                ),

                                color = Color.White,
                                fontSize = 11.sp
                            )
                            Divider(
                                thickness = oneDp, color = divider
                            )
                            Text(
                                text = getStrValue(5, foldUnfoldInfo),
                                modifier = Modifier.padding(
                                    start = tcp_joint_right_space,
                                    top = joint_space,
                                    bottom = joint_space
                                ),
                                color = Color.White,
                                fontSize = 11.sp
                            )
                        }
                    }
                }
            }
            // This second full-width rule separates the table area from the button row.
            Divider(thickness = oneDp, color = Color(0xff5f759b))

            // 底部按钮
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = lef_right_space + 16.dp,
                        top = tcp_joint_bottom_space - joint_space,
                        end = lef_right_space + 16.dp,
                        bottom = tcp_joint_bottom_space + 1.dp
                    ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // Both action buttons share this width. Together with the 32dp start and end
                // padding and the 20dp gap, the weighted spacer takes whatever width the clear row
                // and the buttons leave free.
                val btnW = 120.dp
                // The whole icon-and-text row is the click target for clearing. The remember keyed
                // on onResetClick rebuilds the action only when a different callback is passed, so
                // recompositions reuse the same onClick.
                Row(
                    modifier = Modifier
                        .wrapContentWidth()
                        .align(Alignment.CenterVertically)
                        .clickable(
                            onClick = remember(onResetClick) { ResetClickAction(onResetClick) }
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = R.mipmap.icon_blue_rest),
                        contentDescription = "",
                        modifier = Modifier
                            .wrapContentSize()
                    )

                    Text(
                        "清除设置",
                        modifier = Modifier
                            .wrapContentSize()
                            .padding(start = joint_space),
                        color = Color(0xff1ca3ff),
                        fontSize = 17.sp,
                        textAlign = TextAlign.End,
                    )
                }



                // The weighted spacer absorbs all free width, so the parent's Arrangement.Center
                // has no visible effect. Clear sits at the left and the two buttons at the right.
                Spacer(modifier = Modifier.weight(1f))

                // 取消按钮
                // Visibility is cleared before the callback, so the dialog leaves composition on the
                // next frame and the joint subscription is disposed even if the callback throws.
                TextButton(
                    onClick = remember(visible, onNegativeClick) { UnfoldNegativeClickAction(visible, onNegativeClick) },
                    modifier = Modifier
                        .width(btnW)
                        .height(commonBtnHeight)
                        .border(
                            width = oneDp, color = commonBtnBorderColor,

                            shape = RoundedCornerShape(3.dp)
                        )
                        .clip(RoundedCornerShape(3.dp))
                ) {
                    // with() makes the label object the receiver of its Content call, which
                    // renders inside the button.
                    with(UnfoldNegativeLabel(negativeText)) { Content() }
                }
                // 间距
                Spacer(modifier = Modifier.width(20.dp))

                // Unlike the cancel action, this one also receives the view model, and it is built
                // on every recomposition instead of being remembered.
                TextButton(
                    onClick = UnfoldPositiveClickAction(visible, onPositiveClick, setUnfoldOrExpandViewModel),
                    modifier = Modifier
                        .width(btnW)
                        .height(commonBtnHeight)
                        .background(
                            color = color1CA3FF,
                            shape = RoundedCornerShape(3.dp)
                        )
                        .clip(
                            shape = RoundedCornerShape(3.dp)
                        )
                ) {
                    // The save label uses the same receiver pattern as the cancel label, with
                    // positiveText defaulting to 保存.
                    with(UnfoldPositiveLabel(positiveText)) { Content() }
                }
            }
        }

    }
}

/**
 * This formats one live joint: it converts radians to degrees, rounds with AuboMathUtils'
 * roundTo2Decimal and appends a degree sign. For example, 0.5 rad is 28.6479 degrees, which
 * rounding to two decimals makes 28.65°. While the joint array reports fewer than six entries it
 * returns an empty string, so indices 0 to 5 are read only after that check. Longer arrays show
 * only their first six values.
 */
@Composable
private fun getStrValue(index: Int, foldUnfoldInfo: FoldUnfoldInfo): String {
    val jointPoint = foldUnfoldInfo.jointPoint
    if (ContainerUtil.getSize(jointPoint) < 6) {
        return ""
    } else {
        return "${
            AuboMathUtils.run {
                Math.toDegrees(
                    jointPoint[index]
                ).roundTo2Decimal()
            }
        }°"
    }

}

/**
 * This applies the same conversion to a stored pose list but returns -- instead of an empty string
 * when the list reports fewer than six entries. The !! below relies on that size check having
 * already turned away a null list.
 */
private fun geUnfoldtStrValue(idx: Int, foldUnfoldInfo: List<Double>?): String {
    if (ContainerUtil.getSize(foldUnfoldInfo) < 6) {
        return "--"
    } else {
        return "${AuboMathUtils.run { Math.toDegrees(foldUnfoldInfo!![idx]).roundTo2Decimal() }}°"
    }

}

/**
 * This emits three siblings with no wrapping layout: a label, a bordered value box 100dp by 36dp,
 * and unit text defaulting to mm. The caller's Row or Column therefore decides how they sit. The
 * value box has a fixed size, so a long value gets no extra room.
 */
@Composable
private fun KeyValueItem(key: String, value: String, unit: String = "mm") {
    Text(modifier = Modifier,
        text = "$key : ",
        color = Color.White,
        fontSize = 16.sp
    )

    // The border is applied before size and padding, so it traces the full 100x36dp box while the
    // 12dp start padding only insets the value text.
    Row(
        modifier = Modifier
            .border(1.dp, Color(0xff9c9c9c), RoundedCornerShape(3.dp))
            .size(width = 100.dp, height = 36.dp)
            .padding(start = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier,
            text = value, color = Color.White,
            fontSize = 16.sp,
            textAlign = TextAlign.Start,
        )
    }

    Text(
        modifier = Modifier.padding(start = 6.dp),
        text = unit,
        color = Color.White,
        fontSize = 16.sp
    )
}


@Preview(showSystemUi = true, showBackground = true, device = "spec:width=2560px,height=1600px,dpi=240")
@Composable
private fun PreviewSetProcessDialog() {
    WeldingRobotTheme {

    }
}

/**
 * This draws a dashed stroke along the top edge, y = 0, from x = 0 far to the right. The pattern
 * is a 20px dash followed by a 20px gap, starting at phase 0. The stroke width and dash lengths
 * are in pixels rather than dp, so they appear thinner on denser screens.
 */
@Composable
fun HorizontalDashedLine(modifier: Modifier = Modifier.size(width = 1.dp, height = 179.dp)) {
    Canvas(modifier = modifier) {
        val pathEffect = PathEffect.dashPathEffect(floatArrayOf(20f, 20f), 0f)
        drawPath(
            path = Path().apply {
                moveTo(0f, 0f)
                lineTo(1000000f, 0f) // 使足够长的线条以覆盖预期宽度
            },
            color = Color(0xffACB3B9),
            style = Stroke(width = 1f, pathEffect = pathEffect)
        )
    }
}

@Composable
fun VerticalDashedLine() {
}
