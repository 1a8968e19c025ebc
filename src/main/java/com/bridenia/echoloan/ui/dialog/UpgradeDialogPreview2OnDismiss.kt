package com.bridenia.echoloan.ui.dialog
