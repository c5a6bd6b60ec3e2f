/*
 * Shows a full-screen birthday picker made of year, month and day wheels, seeded from the
 * "dateVal" argument (year, 1-based month, day). Whenever the year or month changes, it lowers the
 * wheels' maximums so the date cannot pass today. The two change handlers share selectedYear and
 * selectedMonth, which setupPickers fills in before attaching them. Call setDateSetListener before
 * OK is tapped.
 */
package app.dialog

import android.app.DatePickerDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.NumberPicker
import android.widget.RadioGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.ui.binding.AccountPickerBaseBinding
import java.util.Calendar
import java.util.GregorianCalendar
import jp.pellazo.jp_bank.FIDOapp.R

class BirthdayPickerDialog : DialogFragment() {
    private lateinit var binding: AccountPickerBaseBinding

    private lateinit var listener: DatePickerDialog.OnDateSetListener

    private lateinit var yearPicker: NumberPicker
    private lateinit var monthPicker: NumberPicker
    private lateinit var dayPicker: NumberPicker

    /**
     * Captured when the fragment is created; every cap compares against this "today".
     */
    private val calendar = Calendar.getInstance()

    private fun onMonthChanged(numberPicker: NumberPicker, oldValue: Int, newValue: Int) {
        selectedMonth = newValue
        // Only the current month of the current year is capped at today's day; e.g. on the 10th
        // the day wheel ends at 10, while any other month gets its full length.
        if (selectedYear == calendar[Calendar.YEAR] && newValue == calendar[Calendar.MONTH] + 1) {
            updateMaxValues(
                calendar[Calendar.DAY_OF_MONTH],
                calendar[Calendar.MONTH] + 1
            )
        } else {
            dayPicker.maxValue = daysInMonth(selectedYear, selectedMonth)
        }
    }

    private fun onYearChanged(numberPicker: NumberPicker, oldValue: Int, newValue: Int) {
        selectedYear = newValue
        // Past years free all twelve months. Otherwise the year is the current one, since the year
        // wheel ends there, so months stop at the current month, and days stop at today when the
        // selected month is that month or later.
        if (newValue < calendar[Calendar.YEAR]) {
            dayPicker.maxValue = daysInMonth(selectedYear, selectedMonth)
            monthPicker.maxValue = 12
        } else if (selectedMonth >= calendar[Calendar.MONTH] + 1) {
            updateMaxValues(
                calendar[Calendar.DAY_OF_MONTH],
                calendar[Calendar.MONTH] + 1
            )
        } else {
            updateMaxValues(
                daysInMonth(selectedYear, selectedMonth),
                calendar[Calendar.MONTH] + 1
            )
        }
    }

    private var selectedYear = 0
    private var selectedMonth = 0

    private fun daysInMonth(year: Int, month: Int): Int {
        // GregorianCalendar months are 0-based, hence month - 1; e.g. daysInMonth(2023, 2) builds
        // February and returns 28.
        return GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)
    }


    private fun updateMaxValues(day: Int, month: Int) {
        dayPicker.maxValue = day
        monthPicker.maxValue = month
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Full-screen themed dialog with a transparent window background; activity!! throws if the
        // fragment is not attached.
        val dialog = Dialog(activity!!, R.style.DialogFullScreen)
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.dialog_birth_day_picker, null, false
        )
        dialog.setContentView(binding.root)
        binding.lifecycleOwner = this
        binding.setInfo(this)

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT)

        this.isCancelable = true

        return dialog
    }

    override fun onStart() {
        super.onStart()
        // The pickers are looked up here rather than in onCreateDialog, and this runs on every
        // start, so each start re-reads the arguments and resets the wheels.
        setupPickers()
    }

    @Suppress("UNUSED_PARAMETER")
    fun onCancelClick(v: View) {
        dismiss()
    }

    @Suppress("UNUSED_PARAMETER")
    fun onOkClick(v: View) {
        // Throws if setDateSetListener was never called, because listener is lateinit; the month
        // is passed as shown on the wheel, 1 to 12, and the DatePicker argument is null.
        listener.onDateSet(null, yearPicker.value, monthPicker.value, dayPicker.value)
        dismiss()
    }

    /**
     * 日付確定時のリスナーを登録する
     */
    fun setDateSetListener(listener: DatePickerDialog.OnDateSetListener) {
        this.listener = listener
    }

    /**
     * 各Pickerのリストを作成してセットする
     */
    private fun setupPickers() {
        val dialog = this.dialog!!
        yearPicker = dialog.findViewById(R.id.pickerYear)!!
        monthPicker = dialog.findViewById(R.id.pickerMonth)!!
        dayPicker = dialog.findViewById(R.id.pickerDay)!!

        // dateValから取得する
        val dateVal = arguments!!.getIntArray("dateVal")
        // Throws if the arguments or the "dateVal" array are missing; the array needs at least
        // three entries.
        val year = dateVal!![0]
        val month = dateVal[1]
        val day = dateVal[2]
        // Caps are chosen before labels and values are set; a past year allows all 12 months, and
        // only the chosen month's length limits the day.
        if (year == calendar[Calendar.YEAR] && month == calendar[Calendar.MONTH] + 1
        ) {
            // 当年・月の場合
            updateMaxValues(
                calendar[Calendar.DAY_OF_MONTH],
                calendar[Calendar.MONTH] + 1
            )
        } else if (year == calendar[Calendar.YEAR]) {
            updateMaxValues(daysInMonth(year, month), calendar[Calendar.MONTH] + 1)
        } else {
            updateMaxValues(daysInMonth(year, month), 12)
        }
        // 日を設定
        val days = mutableListOf<String>()
        for (i in 1..31) {
            days.add("${i}日")
        }
        dayPicker.minValue = 1
        dayPicker.wrapSelectorWheel = true
        dayPicker.displayedValues = days.toTypedArray()
        dayPicker.value = day

        // 月を設定
        val months = arrayOf(
            "1月", "2月", "3月", "4月", "5月", "6月",
            "7月", "8月", "9月", "10月", "11月", "12月"
        )
        monthPicker.minValue = 1
        monthPicker.wrapSelectorWheel = true
        monthPicker.displayedValues = months
        monthPicker.value = month
        selectedMonth = month

        // 年を設定
        val years = mutableListOf<String>()
        // Years run from 1900 to the current year without wrapping, so scrolling cannot jump from
        // the newest year back to 1900.
        for (i in 1900..calendar[Calendar.YEAR]) {
            years.add("${i}年")
        }
        yearPicker.minValue = 1900
        yearPicker.maxValue = calendar[Calendar.YEAR]
        yearPicker.wrapSelectorWheel = false
        yearPicker.displayedValues = years.toTypedArray()
        selectedYear = year
        yearPicker.value = year

        monthPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            // 月のピッカーの変化イベント
            onMonthChanged(picker, oldVal, newVal)
        }

        yearPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            // 年のピッカーの変化イベント
            onYearChanged(picker, oldVal, newVal)
        }
    }
}
