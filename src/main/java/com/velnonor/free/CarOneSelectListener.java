package com.velnonor.free;

import android.view.View;

/**
 * Selects car one: ticks its image, resets the other three, and sets acceleration 20,
 * turn rate 11 and model 208.
 */
class CarOneSelectListener implements View.OnClickListener {
    final OnlineSelect select;
    CarOneSelectListener(OnlineSelect activity) {
        this.select = activity;
    }

    public void onClick(View view) {
        // All four images are set each time so only one tick is shown.
        this.select.carSlotImage1.setImageResource(R.drawable.tick_car1);
        this.select.carSlotImage2.setImageResource(R.drawable.car1);
        this.select.carSlotImage3.setImageResource(R.drawable.car7);
        this.select.carSlotImage4.setImageResource(R.drawable.car9);
        GameState.playerCar.acceleration = 20;
        GameState.playerCar.turnRate = 11;
        GameState.playerCar.model = 208;
    }
}
