/*
 * Feeds a ViewPager three kinds of fragments chosen by position, each built from the shared
 * presenter, whose taximeterData supplies order and part ids, with 0 used when presenter or data
 * is null. The constructor fixes the page count.
 */
package ru.zenrenix.www.ui.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoType
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoTypeMenuItem
import ru.zenrenix.www.order.core.presentation.orderinfo.OrderInfoCategoryParcelable

class TaximeterPagerAdapter(
    fm:FragmentManager, private var itemCount:Int,
    private var presenter: TaximeterPresenter?,
    private val orderId: Int = 0
): FragmentPagerAdapter(fm){

    override fun getItem(position: Int): Fragment {
        // Positions 0 and 1 give calc and tariff pages; every later position gets an order-info
        // page listing all info types and every menu item except TAXIMETER.
        return when(position){
            0 -> TaximeterCalcFragment(presenter,
                presenter?.taximeterData?.orderId?:0,
                presenter?.taximeterData?.orderPartId ?: 0
            )
            1 -> TaximeterTariffFragment(presenter)
            else -> OrderInfoScrollFragment.newInstance(
                orderId = presenter?.taximeterData?.orderId ?: 0,
                orderPartId = presenter?.taximeterData?.orderPartId ?: 0,
                orderCategory = OrderInfoCategoryParcelable.CategoryCurrentParcelable,
                infoTypes = OrderInfoType.values().toList(),
                menuItems = OrderInfoTypeMenuItem.values().toList().minus(
                    OrderInfoTypeMenuItem.TAXIMETER
                ))
        }
    }

    /**
     * itemCount alone decides how many pages exist, so a value of 2 leaves out the order-info
     * page.
     */
    override fun getCount(): Int {
       return itemCount
    }

    /**
     * POSITION_NONE marks every page as changed, so notifyDataSetChanged rebuilds all pages.
     */
    override fun getItemPosition(obj: Any): Int = PagerAdapter.POSITION_NONE
}
