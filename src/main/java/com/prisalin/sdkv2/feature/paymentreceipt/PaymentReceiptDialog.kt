/*
 * Shows a payment receipt dialog filled from navigation arguments: the amount, the status, an
 * optional message shown as HTML or plain text, a status image and a list of info rows fed to
 * AdapterPaymentReceipt. Tapping a row copies its text to the clipboard, and the adapter can also
 * push a tracking code into the header. Without autoRedirect the user can close or share the
 * receipt. With autoRedirect an eight-second countdown runs instead and ends the same way a close
 * does. Each exit goes through onPaymentResult, which reports success or failure using
 * paymentSource and the receipt, then finishes the host activity.
 */
package com.prisalin.sdkv2.feature.paymentreceipt

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import autoclear.autoCleared
import base.BaseDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.android.RedirectMethodEnum
import com.prisalin.sdkv2.android.SdkException
import com.prisalin.sdkv2.android.failureResult
import com.prisalin.sdkv2.android.successResult
import com.prisalin.sdkv2.databinding.DialogPaymentReceiptDigipayBinding
import di.CredentialModule
import extensions.applyStyle
import extensions.hide
import extensions.isHtml
import extensions.setHtmlText
import extensions.show
import image.loadImage
import permission.showPermissionDenied
import permission.showPermissionRationale
import result.PaymentResultType
import snackbar.showSnackbar
import util.captureScreenShot
import util.copyToClipboard
import util.formatAmount
import com.prisalin.sdkv2.common.presentation.delegation.viewBinding

internal class PaymentReceiptDialog : BaseDialogFragment(R.layout.dialog_payment_receipt_digipay) {

    /**
     * Nullable outside the view lifecycle, so every use goes through a safe call or let.
     */
    private val binding by viewBinding(DialogPaymentReceiptDigipayBinding::bind)
    /**
     * Created in onCreate before any view exists, then attached to the list in bindContent once
     * the binding is available.
     */
    private var adapter by autoCleared<AdapterPaymentReceipt>()
    override val paymentSource: PaymentReceiptSource = CredentialModule.component().paymentSource()
    private val navArgs by navArgs<PaymentReceiptArgs>()
    /**
     * Held so onDestroyView can stop a running countdown; it stays null when autoRedirect is off
     * and is reset during teardown.
     */
    private var countdownTimer: CountDownTimer? = null
    /**
     * Registered when the fragment is constructed, as the Activity Result API requires before the
     * fragment starts. A grant goes straight to the screenshot share, and a denial shows the
     * denied message.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                showShareLayout()
            } else {
                showPermissionDenied()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = AdapterPaymentReceipt(
            { paymentReceiptItem: String? ->
                if (paymentReceiptItem != null) {
                    copyToClipboard(requireContext(), paymentReceiptItem)
                    showSnackbar(
                        getString(R.string.details_copied_to_clipboard),
                        Snackbar.LENGTH_SHORT
                    )
                }
            },
            { trackingCode: String ->
                binding?.textViewTrackingCode?.setText(trackingCode)
            }
        )
        // Back presses and outside taps don't dismiss the dialog, so the user leaves through the
        // close button or the countdown, both of which call onPaymentResult.
        isCancelable = false
    }

    override fun bindContent() {
        binding?.let { binding ->
            navArgs.receipt()?.amount?.let { rialAmount ->
                binding.textViewAmount.text = rialAmount.toLong().toString().formatAmount()
            }

            navArgs.receipt()?.status?.let {
                binding.textViewStatus.text = it
            }
            // A null or empty message hides the top text. Otherwise the text gets the grey message
            // colour at size 12 and is rendered as HTML only when isHtml detects markup.
            if (!navArgs.receipt()?.message.isNullOrEmpty()) {
                binding.textViewTopDesc.show()
                binding.textViewTopDesc.applyStyle(R.color.grey_message_color, 12)
                val text = navArgs.receipt()?.message.toString()
                if (text.isHtml()) {
                    binding.textViewTopDesc.setHtmlText(text)
                } else {
                    binding.textViewTopDesc.text = text
                }
            } else {
                binding.textViewTopDesc.hide()
            }
            binding.textViewCode.text = "000100111101000001110010000"
            navArgs.receipt()?.statusImageId?.let {
                loadImage(binding.imageStatus, it)
            }
            binding.recyclerViewInfo.adapter = adapter
            binding.recyclerViewInfo.layoutManager = LinearLayoutManager(context)
            // A null activityInfo submits null and leaves the list empty. toMutableList hands the
            // adapter a new list rather than the receipt's own.
            adapter.submitList(navArgs.receipt()?.activityInfo?.toMutableList())

            binding.imageClose.setOnClickListener {
                onPaymentResult(navArgs.receipt()?.paymentResult)
            }
            binding.buttonShare.setOnClickListener {
                // Storage permission is only requested below API 30
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R &&
                    ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // When the system says a rationale is due, it is shown first and the request
                    // launches from its callback; otherwise the request launches directly.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPermissionRationale {
                            permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        }
                    } else {
                        permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                } else {
                    showShareLayout()
                }
            }

            // With auto redirect the share and close controls are hidden, so a tap on the timer
            // button or the countdown running out is the only way out.
            if (navArgs.receipt()?.autoRedirect == true) {
                startCountdown()
                binding.buttonTimer.show()
                binding.buttonShare.hide()
                binding.imageClose.hide()
            } else {
                binding.buttonTimer.hide()
                binding.buttonShare.show()
                binding.imageClose.show()
            }
        }
    }

    // Swaps to the share-only icon and hides the buttons while the view is captured, then restores them
    private fun showShareLayout() {
        binding?.let { binding ->
            binding.imageClose.hide()
            binding.buttonShare.hide()
            binding.digipayIconJustForShare.show()
            binding.digipayIcon.hide()
            // The order matters: icons and buttons are swapped before the capture so the image
            // holds only the share icon, and they are restored right after.
            binding.shareViewConstraint.captureScreenShot(context)
            binding.digipayIconJustForShare.hide()
            binding.digipayIcon.show()
            binding.imageClose.show()
            binding.buttonShare.show()
        }
    }

    private fun startCountdown() {
        val timer =
            object : CountDownTimer(8000, 1000) {

                override fun onTick(millisUntilFinished: Long) {
                    // The label uses redirectDetail.text when present; otherwise a paymentResult
                    // of 0 picks complete_the_purchase and any other value picks back_to_store.
                    // With 5400 ms left, 5400 / 1000 = 5, so the button ends in "(05)".
                    val isDepositSuccessful = navArgs.receipt()?.paymentResult == 0
                    binding?.buttonTimer?.let {
                        it.text =
                            "${navArgs.receipt()?.redirectDetail?.text ?: getString(
                                if (isDepositSuccessful) R.string.complete_the_purchase else R.string.back_to_store
                            )} (0${millisUntilFinished.div(1000)})"
                    }
                }

                override fun onFinish() {
                    // Expiry reports the result exactly as a close tap does.
                    cancel()
                    onPaymentResult(navArgs.receipt()?.paymentResult)
                }
            }
        timer.start()
        countdownTimer = timer

        // Tapping the timer cancels the countdown, so onFinish can't report a second time. It also
        // removes its own listener, so a double tap can't either.
        binding?.buttonTimer?.setOnClickListener {
            timer.cancel()
            onPaymentResult(navArgs.receipt()?.paymentResult)
            it.setOnClickListener(null)
        }
    }

    override fun onDestroyView() {
        // Stopping the timer before the view goes keeps a late tick or finish from touching a
        // destroyed view or reporting after the dialog is gone.
        countdownTimer?.cancel()
        countdownTimer = null
        super.onDestroyView()
    }

    private fun onPaymentResult(paymentResult: Int?) {
        // A missing result, or one matching neither SUCCESS nor FAILURE, returns early without
        // finishing the activity.
        if (paymentResult == null) return
        when (paymentResult) {
            PaymentResultType.SUCCESS.value -> {
                PaymentResultType.fromValue(paymentResult) ?: return
                // Both paymentReference and payInfo prefer redirectDetail.data, then fall back to
                // the receipt's payInfo and finally to an empty string. redirectPath likewise
                // prefers redirectDetail.path over redirectUrl, method defaults to the UNKNOWN
                // type and type defaults to 0.
                val paymentReference = navArgs.receipt()?.redirectDetail?.data
                    ?: navArgs.receipt()?.payInfo.orEmpty()
                val ticket = paymentSource.ticket
                val reference = paymentSource.reference()
                val autoRedirect = navArgs.receipt()?.autoRedirect == true
                val redirectPath = navArgs.receipt()?.redirectDetail?.path
                    ?: navArgs.receipt()?.redirectUrl.orEmpty()
                val payInfo = navArgs.receipt()?.redirectDetail?.data
                    ?: navArgs.receipt()?.payInfo.orEmpty()
                val method = navArgs.receipt()?.redirectDetail?.method
                    ?: RedirectMethodEnum.UNKNOWN.type
                val type = navArgs.receipt()?.type ?: 0
                successResult(
                    ticket, paymentReference, reference, autoRedirect, redirectPath, payInfo, method, type
                )
            }
            PaymentResultType.FAILURE.value -> {
                PaymentResultType.fromValue(paymentResult) ?: return
                // The failure report uses the same data fallback and type default as the success
                // branch.
                failureResult(
                    paymentSource.ticket,
                    SdkException.FAILED,
                    navArgs.receipt()?.redirectDetail?.data
                        ?: navArgs.receipt()?.payInfo.orEmpty(),
                    paymentSource.reference(),
                    navArgs.receipt()?.type ?: 0
                )
            }
            else -> return
        }
        // Reached only after a success or failure result has been reported.
        requireActivity().finish()
    }
}
