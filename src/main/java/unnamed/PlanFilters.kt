/*
 * Top-level predicates that classify plans for filtering: catalog plans by their tax flag, devices
 * through their own extension, and plans against the add-on check.
 */
package unnamed

import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.util.isZeldaPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.isAddOnPlan
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList

/** A catalog plan is a Zelda plan when its price includes the taxes, as a line's plan group says. */
fun isZeldaPlan(plan: ResponsePlanList.PlanList.Plan): Boolean = plan.isTaxInclusive

fun isZeldaPlan(device: Device): Boolean = device.isZeldaPlan()

/** A service plan, not an add-on (data, international, voice, text or pay-as-you-go add-ons). */
fun isNotAddOnPlan(plan: ResponsePlanList.PlanList.Plan): Boolean =
    !isAddOnPlan(plan.planGroup.orEmpty(), plan.planType.orEmpty())
