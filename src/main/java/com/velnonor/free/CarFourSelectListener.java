package com.velnonor.free;

import android.view.View;

/**
 * Selects car four: ticks its image, resets the other three, and sets acceleration 40,
 * turn rate 14 and model 209.
 */
class CarFourSelectListener implements View.OnClickListener {
    final OnlineSelect select;
    CarFourSelectListener(OnlineSelect activity) {
        this.select = activity;
    }

    public void onClick(View view) {
        // All four images are set each time so only one tick is shown.
        this.select.carSlotImage1.setImageResource(R.drawable.car8);
        this.select.carSlotImage2.setImageResource(R.drawable.car1);
        this.select.carSlotImage3.setImageResource(R.drawable.car7);
        this.select.carSlotImage4.setImageResource(R.drawable.tick_car4);
        GameState.playerCar.acceleration = 40;
        GameState.playerCar.turnRate = 14;
        GameState.playerCar.model = 209;
    }
}
