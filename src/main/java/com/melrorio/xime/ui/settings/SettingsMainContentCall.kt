package com.melrorio.xime.ui.settings
