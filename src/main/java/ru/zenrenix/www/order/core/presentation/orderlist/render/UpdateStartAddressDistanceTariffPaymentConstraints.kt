/*
 * Arranges the start address/date, distance, tariff and payment views, and optionally the common
 * sum view, inside one ConstraintLayout by rewiring their constraints for the combination of views
 * that is visible. It copies the layout's current constraints into a ConstraintSet, connects the
 * sides needed by the first matching case, and then applies the set back to the layout. The cases
 * run from four visible views down to one, so a combination that fits several conditions takes the
 * earliest. The function sets only constraints; the child views' own visibility has to be handled
 * by the caller.
 */
package ru.zenrenix.www.order.core.presentation.orderlist.render

import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.CHAIN_SPREAD_INSIDE
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.view.isVisible
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.extensions.dpToPixel
import ru.zenrenix.www.order.databinding.OrderStartAddressDateDistanceTariffPaymentBinding

/**
 * Gap in dp placed between two views sharing a row; it is converted to pixels once per call.
 */
private const val HORIZONTAL_MARGIN_DP = 4

fun updateStartAddressDistanceTariffPaymentConstraints(
    binding: OrderStartAddressDateDistanceTariffPaymentBinding,
    isStartAddressDateVisible: Boolean,
    isDistanceVisible: Boolean,
    isTariffVisible: Boolean,
    isPaymentVisible: Boolean,
    isCommonTextSumVisible: Boolean
) {
    // The common sum flag is not part of this check, so with only common sum visible the whole
    // block is hidden and no constraints are changed.
    binding.root.isVisible = isStartAddressDateVisible || isDistanceVisible || isTariffVisible || isPaymentVisible
    if (binding.root.isVisible) {
        LogUtils.debug(
            "updateStartAddressDistanceTariffPaymentConstraints isDistanceVisible = $isDistanceVisible, isTariffVisible = $isTariffVisible, isPaymentVisible=$isPaymentVisible " +
                    ", isStartAddressDateVisible = $isStartAddressDateVisible , isCommonTextSumVisible = $isCommonTextSumVisible"
        )
        // dpToPixel converts using this context's display metrics.
        val marginHorizontalPixel = binding.root.context.dpToPixel(HORIZONTAL_MARGIN_DP)
        with(binding) {
            // Each child is an included layout, so its root view's id is the one that the
            // constraints refer to.
            val orderStartAddressDateId = orderStartAddressDate.root.id
            val orderDistanceId = orderDistance.root.id
            val orderTariffId = orderTariff.root.id
            val orderCommonSumId = orderCommonSum.root.id
            val orderPaymentId = orderPayment.root.id
            
            // clone copies the constraints the children currently have, including those applied by
            // an earlier call. Any side, bias, weight or chain style that a branch does not set
            // keeps its previous value.
            val constraintSet = ConstraintSet()
            constraintSet.clone(orderStartAddressDateDistanceTariffPaymentConstraintLayout)

            // All four visible: a 2x2 grid. The top row is distance then address, and the bottom
            // row is tariff then payment. The mutual start/end links form one horizontal chain per
            // row, and the gap sits on the end of the left view of each row.
            if (isStartAddressDateVisible && isDistanceVisible && isTariffVisible && isPaymentVisible) {
                with(constraintSet) {
                    connect(orderStartAddressDateId, TOP, PARENT_ID, TOP)
                    connect(orderStartAddressDateId, START, orderDistanceId, END)
                    connect(orderStartAddressDateId, END, PARENT_ID, END)
                    connect(orderStartAddressDateId, BOTTOM, orderPaymentId, TOP)

                    connect(orderDistanceId, TOP, PARENT_ID, TOP)
                    connect(orderDistanceId, START, PARENT_ID, START)
                    connect(orderDistanceId, END, orderStartAddressDateId, START, marginHorizontalPixel)
                    connect(orderDistanceId, BOTTOM, orderTariffId, TOP)

                    connect(orderTariffId, TOP, orderDistanceId, BOTTOM)
                    connect(orderTariffId, START, PARENT_ID, START)
                    connect(orderTariffId, END, orderPaymentId, START, marginHorizontalPixel)
                    connect(orderTariffId, BOTTOM, PARENT_ID, BOTTOM)

                    connect(orderPaymentId, TOP, orderDistanceId, BOTTOM)
                    connect(orderPaymentId, START, orderTariffId, END)
                    connect(orderPaymentId, END, PARENT_ID, END)
                    connect(orderPaymentId, BOTTOM, PARENT_ID, BOTTOM)
                }
            } else if (isStartAddressDateVisible && isDistanceVisible && isTariffVisible) {
                with(constraintSet) {
                    connect(orderStartAddressDateId, TOP, PARENT_ID, TOP)
                    connect(orderStartAddressDateId, START, orderDistanceId, END)
                    connect(orderStartAddressDateId, END, PARENT_ID, END)
                    connect(orderStartAddressDateId, BOTTOM, orderTariffId, TOP)

                    connect(orderDistanceId, TOP, PARENT_ID, TOP)
                    connect(orderDistanceId, START, PARENT_ID, START)
                    connect(orderDistanceId, END, orderStartAddressDateId, START, marginHorizontalPixel)
                    connect(orderDistanceId, BOTTOM, orderTariffId, TOP)

                    connect(orderTariffId, TOP, orderDistanceId, BOTTOM)
                    connect(orderTariffId, START, PARENT_ID, START)
                    connect(orderTariffId, END, PARENT_ID, END)
                    connect(orderTariffId, BOTTOM, PARENT_ID, BOTTOM)
                }
            } else if (isStartAddressDateVisible && isDistanceVisible && isPaymentVisible) {
                with(constraintSet) {
                    connect(orderStartAddressDateId, TOP, PARENT_ID, TOP)
                    connect(orderStartAddressDateId, START, PARENT_ID, START)
                    connect(orderStartAddressDateId, END, PARENT_ID, END)
                    connect(orderStartAddressDateId, BOTTOM, orderDistanceId, TOP)

                    // A bias of 0 pins the address to the start edge when it is narrower than the
                    // parent, instead of centring it at the default 0.5.
                    setHorizontalBias(orderStartAddressDateId, 0F)

                    connect(orderDistanceId, TOP, orderStartAddressDateId, BOTTOM)
                    connect(orderDistanceId, START, PARENT_ID, START)
                    connect(orderDistanceId, END, orderPaymentId, START, marginHorizontalPixel)
                    connect(orderDistanceId, BOTTOM, PARENT_ID, BOTTOM)

                    connect(orderPaymentId, TOP, orderStartAddressDateId, BOTTOM)
                    connect(orderPaymentId, START, orderDistanceId, END)
                    connect(orderPaymentId, END, PARENT_ID, END)
                    connect(orderPaymentId, BOTTOM, PARENT_ID, BOTTOM)
                }
            } else if (isStartAddressDateVisible && isTariffVisible && isPaymentVisible) {
                with(constraintSet) {
                    connect(orderStartAddressDateId, TOP, PARENT_ID, TOP)
                    connect(orderStartAddressDateId, START, PARENT_ID, START)
                    connect(orderStartAddressDateId, END, PARENT_ID, END)
                    connect(orderStartAddressDateId, BOTTOM, orderTariffId, TOP)

                    setHorizontalBias(orderStartAddressDateId, 0F)

                    connect(orderTariffId, TOP, orderStartAddressDateId, BOTTOM)
                    connect(orderTariffId, START, PARENT_ID, START)
                    connect(orderTariffId, END, orderPaymentId, START, marginHorizontalPixel)
                    connect(orderTariffId, BOTTOM, PARENT_ID, BOTTOM)

                    connect(orderPaymentId, TOP, orderStartAddressDateId, BOTTOM)
                    connect(orderPaymentId, START, orderTariffId, END)
                    connect(orderPaymentId, END, PARENT_ID, END)
                    connect(orderPaymentId, BOTTOM, PARENT_ID, BOTTOM)
                }
            } else if (isDistanceVisible && isTariffVisible && isPaymentVisible) {
                with(constraintSet) {
                    connect(orderDistanceId, TOP, PARENT_ID, TOP)
                    connect(orderDistanceId, START, PARENT_ID, START)
                    connect(orderDistanceId, END, PARENT_ID, END)
                    connect(orderDistanceId, BOTTOM, orderTariffId, TOP)

                    connect(orderTariffId, TOP, orderDistanceId, BOTTOM)
                    connect(orderTariffId, START, PARENT_ID, START)
                    connect(orderTariffId, END, orderPaymentId, START, marginHorizontalPixel)
                    connect(orderTariffId, BOTTOM, PARENT_ID, BOTTOM)

                    connect(orderPaymentId, TOP, orderDistanceId, BOTTOM)
                    connect(orderPaymentId, START, orderTariffId, END)
                    connect(orderPaymentId, END, PARENT_ID, END)
                    connect(orderPaymentId, BOTTOM, PARENT_ID, BOTTOM)
                }
            } else if (isStartAddressDateVisible && isDistanceVisible) {
                with(constraintSet) {
                    connect(orderStartAddressDateId, TOP, PARENT_ID, TOP)
                    connect(orderStartAddressDateId, START, orderDistanceId, END, marginHorizontalPixel)
                    connect(orderStartAddressDateId, END, PARENT_ID, END)
                    connect(orderStartAddressDateId, BOTTOM, PARENT_ID, BOTTOM)

                    connect(orderDistanceId, TOP, PARENT_ID, TOP)
                    connect(orderDistanceId, START, PARENT_ID, START)
                    connect(orderDistanceId, END, orderStartAddressDateId, START)
                    connect(orderDistanceId, BOTTOM, PARENT_ID, BOTTOM)
                }
            } else if (isStartAddressDateVisible && isTariffVisible) {
                with(constraintSet) {
                    connect(orderStartAddressDateId, TOP, PARENT_ID, TOP)
                    connect(orderStartAddressDateId, START, PARENT_ID, START)
                    connect(orderStartAddressDateId, END, orderTariffId, START, marginHorizontalPixel)
                    connect(orderStartAddressDateId, BOTTOM, PARENT_ID, BOTTOM)

                    connect(orderTariffId, TOP, PARENT_ID, TOP)
                    connect(orderTariffId, START, orderStartAddressDateId, END)
                    connect(orderTariffId, END, PARENT_ID, END)
                    connect(orderTariffId, BOTTOM, PARENT_ID, BOTTOM)
                }
            } else if (isStartAddressDateVisible && isPaymentVisible) {
                with(constraintSet) {
                    connect(orderStartAddressDateId, TOP, PARENT_ID, TOP)
                    connect(orderStartAddressDateId, START, PARENT_ID, START)
                    connect(orderStartAddressDateId, END, orderPaymentId, START, marginHorizontalPixel)
                    connect(orderStartAddressDateId, BOTTOM, PARENT_ID, BOTTOM)

                    connect(orderPaymentId, TOP, PARENT_ID, TOP)
                    connect(orderPaymentId, START, orderStartAddressDateId, END)
                    connect(orderPaymentId, END, PARENT_ID, END)
                    connect(orderPaymentId, BOTTOM, PARENT_ID, BOTTOM)

                    setHorizontalChainStyle(orderStartAddressDateId, CHAIN_SPREAD_INSIDE)
                    setHorizontalChainStyle(orderPaymentId, CHAIN_SPREAD_INSIDE)
                }
            } else if (isDistanceVisible && isTariffVisible) {
                with(constraintSet) {
                    connect(orderDistanceId, TOP, PARENT_ID, TOP)
                    connect(orderDistanceId, START, PARENT_ID, START)
                    connect(orderDistanceId, END, orderTariffId, START, marginHorizontalPixel)
                    connect(orderDistanceId, BOTTOM, PARENT_ID, BOTTOM)

                    connect(orderTariffId, TOP, PARENT_ID, TOP)
                    connect(orderTariffId, START, orderDistanceId, END)
                    connect(orderTariffId, END, PARENT_ID, END)
                    connect(orderTariffId, BOTTOM, PARENT_ID, BOTTOM)

                    setHorizontalWeight(orderDistanceId, 2F)
                    setHorizontalWeight(orderTariffId, 3F)
                }
            } else if (isDistanceVisible && isPaymentVisible) {
                with(constraintSet) {
                    connect(orderDistanceId, TOP, PARENT_ID, TOP)
                    connect(orderDistanceId, START, PARENT_ID, START)
                    connect(orderDistanceId, END, orderPaymentId, START, marginHorizontalPixel)
                    connect(orderDistanceId, BOTTOM, PARENT_ID, BOTTOM)

                    connect(orderPaymentId, TOP, PARENT_ID, TOP)
                    connect(orderPaymentId, START, orderDistanceId, END)
                    connect(orderPaymentId, END, PARENT_ID, END)
                    connect(orderPaymentId, BOTTOM, PARENT_ID, BOTTOM)
                }
            } else if (isTariffVisible && isPaymentVisible) {
                with(constraintSet) {
                    connect(orderTariffId, TOP, PARENT_ID, TOP)
                    connect(orderTariffId, START, PARENT_ID, START)
                    connect(orderTariffId, END, orderPaymentId, START, marginHorizontalPixel)
                    connect(orderTariffId, BOTTOM, PARENT_ID, BOTTOM)

                    connect(orderPaymentId, TOP, PARENT_ID, TOP)
                    connect(orderPaymentId, START, orderTariffId, END)
                    connect(orderPaymentId, END, PARENT_ID, END)
                    connect(orderPaymentId, BOTTOM, PARENT_ID, BOTTOM)
                }
            } else if (isStartAddressDateVisible) {
                with(constraintSet) {
                    connect(orderStartAddressDateId, TOP, PARENT_ID, TOP)
                    connect(orderStartAddressDateId, START, PARENT_ID, START)
                    connect(orderStartAddressDateId, END, PARENT_ID, END)
                    connect(orderStartAddressDateId, BOTTOM, PARENT_ID, BOTTOM)
                }
            } else if (isDistanceVisible) {
                with(constraintSet) {
                    connect(orderDistanceId, TOP, PARENT_ID, TOP)
                    connect(orderDistanceId, START, PARENT_ID, START)
                    connect(orderDistanceId, END, PARENT_ID, END)
                    connect(orderDistanceId, BOTTOM, PARENT_ID, BOTTOM)
                }
            } else if (isTariffVisible) {
                with(constraintSet) {
                    connect(orderTariffId, TOP, PARENT_ID, TOP)
                    connect(orderTariffId, START, PARENT_ID, START)
                    connect(orderTariffId, END, PARENT_ID, END)
                    connect(orderTariffId, BOTTOM, PARENT_ID, BOTTOM)
                }
            } else if (isPaymentVisible && isCommonTextSumVisible) {
                LogUtils.debug("isPaymentVisible isCommonTextSumVisible")
                with(constraintSet) {
                    connect(orderCommonSumId, TOP, PARENT_ID, TOP)
                    connect(orderCommonSumId, START, PARENT_ID, START)
                    connect(orderCommonSumId, END, orderPaymentId, START, marginHorizontalPixel)
                    connect(orderCommonSumId, BOTTOM, PARENT_ID, BOTTOM)

                    connect(orderPaymentId, TOP, PARENT_ID, TOP)
                    connect(orderPaymentId, START, orderCommonSumId, END)
                    connect(orderPaymentId, END, PARENT_ID, END)
                    connect(orderPaymentId, BOTTOM, PARENT_ID, BOTTOM)
                }
            } else if (isPaymentVisible) {
                with(constraintSet) {
                    connect(orderPaymentId, TOP, PARENT_ID, TOP)
                    connect(orderPaymentId, START, PARENT_ID, START)
                    connect(orderPaymentId, END, PARENT_ID, END)
                    connect(orderPaymentId, BOTTOM, PARENT_ID, BOTTOM)

                    setHorizontalBias(orderPaymentId, 1F)
                }
            }
            // Nothing set above affects the layout until it is applied here; if no branch matched,
            // this re-applies the cloned constraints unchanged.
            constraintSet.applyTo(orderStartAddressDateDistanceTariffPaymentConstraintLayout)
        }
    }
}
