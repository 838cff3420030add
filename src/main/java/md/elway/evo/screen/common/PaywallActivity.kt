/*
 * Presents the subscription paywall as a full-screen Compose screen. The activity only wraps
 * PaywallView in the app theme. PaywallView keeps the plan selection and both price strings as
 * remembered state, and it builds a BillingManager whose callbacks fill in the prices and, after a
 * purchase, mark the subscription active and close the activity. The two plan buttons flip the
 * selection flags, and the main button launches billing in a coroutine using the monthly flag.
 * FeatureRow and the two plan composables hold no state and only draw what they are given.
 */
package md.elway.evo.screen.common

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Message
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.outlined.Cancel
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import kotlinx.coroutines.launch
import md.elway.evo.R
import md.elway.evo.core.BillingManager
import md.elway.evo.core.theme.AskEvaTheme
import md.elway.evo.utils.getPreferences
import md.elway.evo.utils.isSubscriptionActive

/**
 * Hosts the paywall; finishing this activity is how both the close button and a successful
 * purchase leave the screen.
 */
class PaywallActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AskEvaTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    PaywallView(modifier = Modifier.fillMaxSize())
                }
            }
        }
    }
}

/**
 * One line of the feature list: a tinted icon followed by text capped at two lines. The icon's 5dp
 * end padding plus the 5dp spacer give 10dp between icon and text.
 */
@Composable
fun FeatureRow(icon: ImageVector, text: String) {
    Row(
        modifier = Modifier.padding(top = 15.dp), horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            icon, contentDescription = null, modifier = Modifier.padding(end = 5.dp),
            tint = MaterialTheme.colorScheme.primary
        )

        Spacer(Modifier.width(5.dp))

        Text(
            text = text,
            maxLines = 2
        )
    }
}

/**
 * Design-time preview of PaywallView inside the app theme.
 */
@Preview
@Composable
fun GreetingPreview() {
    val monthlyIsSelected = remember {
        mutableStateOf(
            false
        )
    }
    val yearlyIsSelected = remember {
        mutableStateOf(
            true
        )
    }
    val yearlyPrice = remember {
        mutableStateOf("$19.99")
    }
    val monthlyPrice = remember {
        mutableStateOf("$2.99")
    }
    AskEvaTheme {
        PaywallView(Modifier)
    }
}

@Composable
fun PaywallView(modifier: Modifier) {
    // Without an Activity in the composition's context, the composable returns early and draws
    // nothing, since both billing and closing need one.
    val activity = LocalContext.current as? Activity ?: return

    // The main button's label comes from the remote config key sub_btn_title and is read on each
    // composition.
    val btnTitle = Firebase.remoteConfig.getString("sub_btn_title")

    // Yearly starts selected, and each plan button sets its own flag and clears the other, so
    // exactly one flag is true at a time.
    val myMonthlyIsSelected = remember { mutableStateOf(false) }
    val myYearlyIsSelected = remember { mutableStateOf(true) }
    // Prices start as these fixed strings until BillingManager's second callback overwrites them
    // with the monthly and yearly values it reports.
    val myYearlyPrice = remember { mutableStateOf("$19.99") }
    val myMonthlyPrice = remember { mutableStateOf("$2.99") }
    // Scope tied to this composable, used to start billing from the main button's click handler.
    val coroutineScope = rememberCoroutineScope()

    // The first callback ignores its argument, saves the active-subscription flag in preferences
    // and closes the paywall. The second writes the two price strings into state, which recomposes
    // the plan buttons with the new prices.
    val billingManager =
        BillingManager(activity, { _ ->
            activity.getPreferences().isSubscriptionActive = true
            activity.finish()
        },
            { monthlyPrice, yearlyPrice ->
                myMonthlyPrice.value = monthlyPrice
                myYearlyPrice.value = yearlyPrice
            })

    val scrollState = rememberScrollState()

    // The whole paywall scrolls vertically as a single column.
    Column(
        modifier = modifier
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The close button sits at the top-start corner over the centred logo; closing only
        // finishes the activity and leaves the subscription state unchanged.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.Center,
        ) {
            IconButton(
                onClick = {
                    activity.finish()
                }, modifier = Modifier.align(Alignment.TopStart)
            ) {
                Icon(imageVector = Icons.Default.Close, contentDescription = null, tint = Color.White)
            }
            Image(
                painter = painterResource(id = R.drawable.paywall_logo),
                modifier = Modifier.padding(top = 30.dp),
                contentDescription = null,
            )
        }
        Spacer(Modifier.weight(1f))
        Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            Column(
                modifier = Modifier.padding(15.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                FeatureRow(Icons.AutoMirrored.Filled.Message, "Unlimited access to most powerful GPT-4 AI model.")
                FeatureRow(Icons.Default.Image, "Unlimited access to high quality image generation.")
                FeatureRow(Icons.Outlined.Cancel, "No ads. Nothing will disturb you from exploring the future.")
            }
        }
        Spacer(Modifier.weight(1f))
        Column(
            modifier = Modifier.padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Each onClick sets both flags together; setting only one would let both plans, or
            // neither, appear selected.
            PaywallViewMonthlyChoseButton(myMonthlyIsSelected.value, {
                myMonthlyIsSelected.value = true
                myYearlyIsSelected.value = false
            }, myMonthlyPrice.value)
            PaywallViewYearlyChoseButton(myYearlyIsSelected.value, {
                myYearlyIsSelected.value = true
                myMonthlyIsSelected.value = false
            }, myYearlyPrice.value)
        }

        Row(
            modifier = Modifier
                .padding(10.dp)
                .padding(horizontal = 10.dp)
                .height(70.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The click launches a coroutine that calls launchPaywallBilling with the manager and
            // the monthly flag's state object rather than its value. The selection is therefore
            // read when billing runs; with yearly selected, the flag is false.
            Button(
                onClick = {
                    coroutineScope.launch { launchPaywallBilling(billingManager, myMonthlyIsSelected) }
                }, modifier = modifier.fillMaxSize(), shape = RoundedCornerShape(20)
            ) {
                Text(text = btnTitle, color = Color.White, fontSize = 18.sp)
            }
        }

        Row(
            modifier = Modifier.padding(bottom = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "CANCEL ANYTIME",
                modifier = Modifier.fillMaxWidth(),
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Monthly plan option. When selected it shows a light-gray 2dp rounded border and a check icon;
 * otherwise the border is drawn transparent and the icon is an empty circle. Clipping comes before
 * clickable, so the touch ripple stays inside the rounded shape.
 */
@Composable
fun PaywallViewMonthlyChoseButton(isSelected: Boolean, onClick: () -> Unit, price: String) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(20.dp))
            .clickable(onClick = onClick)
            .border(
                width = 2.dp, color = if (isSelected) Color.LightGray else Color.Transparent, shape = RoundedCornerShape(
                    20.dp
                )
            )
            .padding(top = 15.dp, bottom = 15.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = if (isSelected) Icons.Outlined.CheckCircle else Icons.Outlined.Circle,
                contentDescription = null,
                modifier = Modifier.padding(start = 15.dp, end = 10.dp),
                tint = Color.LightGray
            )
            Column {
                Row {
                    Text(
                        text = "Monthly", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold
                    )


                }
                Row {
                    // The caller passes the price already formatted, so for example "$2.99" is
                    // shown as "$2.99/month".
                    Text(
                        text = price + "/month",
                        color = Color.LightGray,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Normal,

                        )
                }
            }
        }
    }
}

/**
 * Yearly plan option, drawn like the monthly one but with a "BEST VALUE" tag that turns yellow
 * when selected, plus a red badge shown only while selected.
 */
@Composable
fun PaywallViewYearlyChoseButton(isSelected: Boolean, onClick: () -> Unit, price: String) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(20.dp))
            .clickable(onClick = onClick)
            .border(
                width = 2.dp, color = if (isSelected) Color.LightGray else Color.Transparent, shape = RoundedCornerShape(
                    20.dp
                )
            )
            .padding(top = 15.dp, bottom = 15.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = if (isSelected) Icons.Outlined.CheckCircle else Icons.Outlined.Circle,
                contentDescription = null,
                modifier = Modifier.padding(start = 15.dp, end = 10.dp),
                tint = Color.LightGray
            )
            Column {
                Row {
                    Text(
                        text = "BEST VALUE", color = if (isSelected) Color.Yellow else Color.LightGray, fontSize = 15.sp, fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = " • Yearly", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold
                    )

                }
                Row {
                    // For example, "$19.99" is shown as "$19.99/year".
                    Text(
                        text = price + "/year",
                        color = Color.LightGray,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Normal,

                        )
                }
            }
            // The weighted spacer pushes the badge to the row's end; because this branch runs only
            // when selected, the badge appears and disappears with the selection.
            if (isSelected) {
                androidx.compose.foundation.layout.Spacer(Modifier.weight(1f))

                // Modifier order sets the badge's shape: the outer 15dp end padding keeps it off
                // the card edge, the background then fills only the inner area, and the inner
                // padding spaces the text within the red pill.
                Text(
                    text = "75% OFF", modifier = Modifier
                        .padding(end = 15.dp)
                        .padding(0.dp)
                        .background(Color.Red, RoundedCornerShape(10.dp))
                        .padding(horizontal = 10.dp, vertical = 5.dp), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
