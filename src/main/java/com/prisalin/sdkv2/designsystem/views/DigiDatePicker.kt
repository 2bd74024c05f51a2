/*
 * A year, month and optional day picker built from NumberPickers, reporting the choice as
 * zero-padded strings. The configuration setters only store values. `setupPickers` reads them in
 * `onAttachedToWindow`, so they must be called before the view is attached. It builds the lists,
 * restores earlier selections and wires the buttons. Confirm and cancel both hide the view and
 * notify the listener.
 */
package com.prisalin.sdkv2.designsystem.views

import calendar.PersianDate
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.NumberPicker
import androidx.appcompat.widget.AppCompatTextView
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.designsystem.button.DigiPositiveButtonDigiPay
import java.util.Calendar
import java.util.Locale

class DigiDatePicker @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.time_picker_year_month_digipay, this)
        bindViews()
    }
    private lateinit var pickerMonth: NumberPicker
    private lateinit var pickerYear: NumberPicker
    private lateinit var pickerDay: NumberPicker
    private lateinit var cancelButton: AppCompatTextView
    private lateinit var confirmButton: DigiPositiveButtonDigiPay
    /**
     * These defaults are used only for matching against the built lists; if a value is not found,
     * the picker keeps its fallback.
     */
    private var previousSelectedYear: String? = "1400"
    private var previousSelectedMonth: String? = "01"
    private var previousSelectedDay: String? = null
    /**
     * Number of years after the first one, so the year list holds maxYear + 1 entries, which is 12
     * by default.
     */
    private var maxYear: Int = 11
    private var startYear: Int = Calendar.getInstance().get(Calendar.YEAR) - 1
    /**
     * This is -1 until `setupPickers` runs; after that it is 1 when a previous day was given and
     * the day picker is shown, and 0 otherwise.
     */
    private var hasPreviousDay: Int = -1
    private val persianDate by lazy {
        PersianDate()
    }

    private var listener: DateSelectionListener? = null

    private fun bindViews() {
        pickerMonth = findViewById(R.id.picker_month)
        pickerYear = findViewById(R.id.picker_year)
        pickerDay = findViewById(R.id.picker_day)
        cancelButton = findViewById(R.id.button_cancel)
        confirmButton = findViewById(R.id.button_confirm)
    }

    private fun setupPickers() {
        // A null or empty previous day hides the day picker, and confirm then reports a null day.
        hasPreviousDay = if (previousSelectedDay.isNullOrEmpty()) 0 else 1
        // month picker
        val months = Array(12) { String.format(Locale.ENGLISH, "%02d", it + 1) }
        pickerMonth.displayedValues = months

        // year picker
        val years = arrayListOf<String>()
        // For example, if `startYear` is 2023, y is 1401 and the list runs from 1401 to 1412.
        val y = startYear - 622
        for (i in y..y + maxYear) years.add(i.toString())
        pickerYear.displayedValues = years.toTypedArray()
        pickerYear.minValue = 0
        pickerYear.maxValue = maxYear
        val indexYear = years.indexOf(previousSelectedYear)
        // When "1400" is not in the list, index 1 is chosen instead, which would be 1402 in the
        // example above.
        if (indexYear >= 0) pickerYear.value = indexYear
        else if (years.size > 1) pickerYear.value = 1

        pickerMonth.minValue = 0
        pickerMonth.maxValue = 11
        val indexMonth = months.indexOf(previousSelectedMonth)
        if (indexMonth >= 0) pickerMonth.value = indexMonth

        // day picker
        val days = Array(31) { String.format(Locale.ENGLISH, "%02d", it + 1) }

        if (hasPreviousDay == 1) {
            pickerDay.visibility = View.VISIBLE
            pickerDay.displayedValues = days
            pickerDay.minValue = 0
            pickerDay.maxValue = 30
            val indexDay = days.indexOf(previousSelectedDay)
            if (indexDay >= 0) pickerDay.value = indexDay

            pickerMonth.setOnValueChangedListener { _, _, newMonth ->
                val year = years[pickerYear.value].toInt()
                // The maximum index is the day count minus one, because picker indices start at 0;
                // for example, 30 days gives a maximum of 29. The month picker's index is passed
                // as it stands.
                pickerDay.maxValue = persianDate.daysInMonth(year, newMonth) - 1
            }
            pickerYear.setOnValueChangedListener { _, _, newYear ->
                val month = pickerMonth.value
                // Reads the year from the new index, because `pickerYear.value` may not yet
                // reflect this change.
                val year = years[newYear].toInt()
                pickerDay.maxValue = persianDate.daysInMonth(year, month) - 1
            }

        } else pickerDay.visibility = View.GONE

        confirmButton.setOnClickListener {
            listener?.onDateSelected(
                years[pickerYear.value], months[pickerMonth.value],
                if (hasPreviousDay == 1) days[pickerDay.value] else null
            )
            // The listener is notified before the view is hidden, while the cancel handler does
            // the reverse.
            this.visibility = View.GONE
        }
        cancelButton.setOnClickListener {
            this.visibility = View.GONE
            listener?.onCancelled()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, so reattaching rebuilds the lists and listeners from the current
        // settings.
        setupPickers()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

    }

    fun setListener(resultListener: DateSelectionListener) {
        listener = resultListener
    }

    /**
     * Must be called before attach; it sets both the list length and `pickerYear.maxValue`.
     */
    fun setMaxYear(year: Int) {
        maxYear = year
    }

    fun setPreviousSelectedDay(day: String) {
        previousSelectedDay = day
    }

    fun setPreviousSelectedMonth(month: String?) {
        previousSelectedMonth = month
    }

    fun setPreviousSelectedYear(year: String?) {
        previousSelectedYear = year
    }

    fun setStartYear(year: Int) {
        startYear = year
    }

    interface DateSelectionListener {
        fun onDateSelected(year: String, month: String, day: String?)
        fun onCancelled()
    }
}
